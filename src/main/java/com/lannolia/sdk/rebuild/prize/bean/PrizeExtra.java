/*
 * Mutable holder for three text fields, title, subtitle and note; each is null until its setter is
 * called, and each getter returns exactly what was set.
 */
package com.lannolia.sdk.rebuild.prize.bean;

public class PrizeExtra {

    private String title;
    private String subtitle;
    private String note;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
