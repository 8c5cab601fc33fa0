/*
 * Holds one NoteItem reference, null until set; setNoteItem stores the object as given and returns
 * this for chaining.
 */
package com.veldatia.period.event;

import com.veldatia.period.model.NoteItem;

public class NoteDeleteEvent {
    private NoteItem mNoteItem;

    public NoteItem getNoteItem() {
        return mNoteItem;
    }

    public NoteDeleteEvent setNoteItem(NoteItem noteItem) {
        mNoteItem = noteItem;
        return this;
    }
}
