package com.dalvario.piecedb.model;

/**
 * A row keyed by one date (yyyy-MM-dd); PieceDataManager builds day lists of its subclasses.
 */
public class PieceDate {
    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
