package com.veldatia.period.util;

import java.util.Collection;

/**
 * 集合判空工具
 */
public class DataUtils {

    private DataUtils() {
    }

    /**
     * True for a null or empty collection (a RealmResults is one too).
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
