package com.veldatia.period.model;

import java.util.Date;

/**
 * One day in the date select list and whether it is the chosen one.
 */
public class SelectDateBean {

    private Date date;
    private boolean selected;

    public SelectDateBean(Date date, boolean selected) {
        this.date = date;
        this.selected = selected;
    }

    public Date getDate() {
        return date;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
