package lecho.lib.hellocharts;

public final class R {
	public static final class color {
		public static final int weight_date = 0x7f0c007a;

		public static final int weight_value = 0x7f0c007b;
	}

	public static final class dimen {
		public static final int font_11 = 0x7f080089;
	}

	public static final class drawable {
		public static final int img_chart_pointer = 0x7f0200b3;
	}

	public static final class id {
		public static final int txt_date = 0x7f0e013b;
		public static final int txt_value = 0x7f0e013a;
	}

	public static final class layout {
		public static final int view_mark_weight = 0x7f040077;
	}

	public static final class string {
		public static final int app_name = 0x7f070045;
	}
}
