/*
 * Holds one int position, zero until set; setPosition returns this so calls chain.
 */
package com.veldatia.period.event;

public class CalendarEvent {
    private int mPosition;

    public int getPosition() {
        return mPosition;
    }

    public CalendarEvent setPosition(int position) {
        mPosition = position;
        return this;
    }
}
