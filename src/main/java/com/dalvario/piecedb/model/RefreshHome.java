package com.dalvario.piecedb.model;

/**
 * Data of the home refresh event: the day saved and whether it holds a positive count.
 */
public class RefreshHome {
    private String day;
    private boolean hasData;

    public RefreshHome(String day, boolean hasData) {
        this.day = day;
        this.hasData = hasData;
    }

    public String getDay() {
        return day;
    }

    public boolean isHasData() {
        return hasData;
    }
}
