/*
 * Cuts a list into ordered, fixed-size chunks.
 */
package com.veldatia.period.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 集合分组工具
 */
public class CollectionGroupUtil {

    /**
     * 按数量把列表切成若干组，保持原有顺序，最后一组可以不满。例如 20 项每组 8 个，得到 8、8、4 三组。
     * 列表为空（或 null）时返回空列表。
     */
    public static <T> List<List<T>> groupListByQuantity(List<T> list, int quantity) {
        List<List<T>> groups = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return groups;
        }
        for (int i = 0; i < list.size(); i += quantity) {
            // Each chunk is copied into its own ArrayList, so later changes to the source list
            // leave it intact; Math.min trims the last chunk, e.g. i=16 of 20 gives subList(16,
            // 20).
            groups.add(new ArrayList<>(list.subList(i, Math.min(i + quantity, list.size()))));
        }
        return groups;
    }
}
