/*
 * Bundles a position, a Note, a Date and a CalCard into one message. Each setter stores its
 * argument as given and returns this, so all four can be filled in one chain. Any field left unset
 * reads back as zero or null.
 */
package com.veldatia.period.event;

import com.veldatia.period.model.CalCard;
import com.veldatia.period.model.Note;

import java.util.Date;

public class NoteEvent {
    private int mPosition;
    private Note mNote;

    private Date date;
    private CalCard mCardModel;

    public int getPosition() {
        return mPosition;
    }

    public NoteEvent setPosition(int position) {
        mPosition = position;
        return this;
    }

    public Note getNote() {
        return mNote;
    }

    public NoteEvent setNote(Note note) {
        mNote = note;
        return this;
    }

    public Date getDate() {
        return date;
    }

    public NoteEvent setDate(Date date) {
        this.date = date;
        return this;
    }

    public CalCard getCardModel() {
        return mCardModel;
    }

    public NoteEvent setCardModel(CalCard cardModel) {
        mCardModel = cardModel;
        return this;
    }
}
