package com.dalvario.piecedb.bean;

/**
 * One product row of the statistics: the count sum (sums) or the money sum (piecePriceAll) over
 * a cycle. Not a table.
 */
public class StatisticsItem {
    private int pieceId;
    private String pieceName;
    private double sums;
    private double piecePriceAll;

    public int getPieceId() {
        return pieceId;
    }

    public void setPieceId(int pieceId) {
        this.pieceId = pieceId;
    }

    public String getPieceName() {
        return pieceName;
    }

    public void setPieceName(String pieceName) {
        this.pieceName = pieceName;
    }

    public double getSums() {
        return sums;
    }

    public void setSums(double sums) {
        this.sums = sums;
    }

    public double getPiecePriceAll() {
        return piecePriceAll;
    }

    public void setPiecePriceAll(double piecePriceAll) {
        this.piecePriceAll = piecePriceAll;
    }
}
