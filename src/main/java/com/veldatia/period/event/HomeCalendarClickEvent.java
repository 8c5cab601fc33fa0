/*
 * Holds one date string, null until set; setDate returns this so calls chain.
 */
package com.veldatia.period.event;

public class HomeCalendarClickEvent {

    private String date;

    public String getDate() {
        return date;
    }

    public HomeCalendarClickEvent setDate(String date) {
        this.date = date;
        return this;
    }
}
