/*
 * Holds one piece entry for a day (name, unit price and count), with string forms for display and
 * the entry's total pay.
 */
package com.dalvario.piecedb.model;

import com.dalvario.common.util.NumberUtils;

public class HomeChildItem {
    private String pieceName;
    private double piecePrice;
    private double pieceCount;

    public String getPieceName() {
        return pieceName;
    }

    public void setPieceName(String pieceName) {
        this.pieceName = pieceName;
    }

    public double getPiecePrice() {
        return piecePrice;
    }
    /**
     * Price and count are formatted on every call from the current fields, so a later setter
     * change shows up in the next string read.
     */
    public  String  getPiecePriceStr(){
        return NumberUtils.formatPositive(piecePrice);
    }

    public void setPiecePrice(double piecePrice) {
        this.piecePrice = piecePrice;
    }

    public double getPieceCount() {

        return pieceCount;
    }
    public String getPieceCountStr(){
        return NumberUtils.formatNoTrailingZero(pieceCount);
    }

    public void setPieceCount(double pieceCount) {
        this.pieceCount = pieceCount;
    }
    /**
     * Total pay is unit price times count. For example, price 2.5 and count 4 give 10.0, and a
     * fractional count scales the result the same way.
     */
    public double getItemAllSalary(){
        return piecePrice*pieceCount;
    }
}
