/*
 * Carries a period start date as text, a duration and a confirm flag, all set by the constructor.
 */
package com.veldatia.period.model;

public class H5Data {
    public String start_on;
    public int duration;
    public boolean confirm = false;

    public H5Data(String start_on, int duration, boolean confirm) {
        this.start_on = start_on;
        this.duration = duration;
        this.confirm = confirm;
    }
}
