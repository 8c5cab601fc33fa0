/*
 * Wraps one int position, which reads zero until set; setPosition returns this so creation and
 * setting chain.
 */
package com.veldatia.period.event;

public class DefaultSelectEvent {

    private int mPosition;

    public int getPosition() {
        return mPosition;
    }

    public DefaultSelectEvent setPosition(int position) {
        mPosition = position;
        return this;
    }
}
