/*
 * Bundles lists of PeriodRecordConvert and NoteConvert into one object.
 */
package com.veldatia.period.model.body;

import java.util.List;

public class SyncDataConvert { //Sync即同步
    public List<PeriodRecordConvert> records;
    public List<NoteConvert> notes;
}
