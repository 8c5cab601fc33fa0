/*
 * Holds the two lists a download returns; either stays null when the JSON omits it.
 */
package com.veldatia.period.model.body;

import com.veldatia.period.model.Note;
import com.veldatia.period.model.PeriodRecord;

import java.util.List;

/**
 * 服务器上的全部经期记录和日记（下载时使用）。Dates arrive as "yyyy-MM-dd".
 */
public class SyncData {
    public List<PeriodRecord> records;
    public List<Note> notes;
}
