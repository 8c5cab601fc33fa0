package kale.adapter;

public final class R {

    public static final class id {
        public static final int item_type = 2131623942;
        public static final int tag_item = 2131623946;
    }
}
