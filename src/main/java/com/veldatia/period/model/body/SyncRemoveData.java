package com.veldatia.period.model.body;

import java.util.List;

/**
 * 要在服务器上删除的数据：经期记录按服务器 id，日记按 record_on 日期（yyyy-MM-dd）。
 * Either list stays null unless it is assigned.
 */
public class SyncRemoveData {
    public List<Integer> records;
    public List<String> notes;
}
