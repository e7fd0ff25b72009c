/*
 * Mutable holder pairing a piece name with its unit price through plain getters and setters, with
 * no validation on either value.
 */
package com.dalvario.piecedb.model;

public class AddPieceItem {
    private String pieceName;
    private double piecePrice;

    public String getPieceName() {
        return pieceName;
    }

    public void setPieceName(String pieceName) {
        this.pieceName = pieceName;
    }

    public double getPiecePrice() {
        return piecePrice;
    }

    public void setPiecePrice(double piecePrice) {
        this.piecePrice = piecePrice;
    }
}
