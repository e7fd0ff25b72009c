package com.dalvario.piecedb.bean;

import com.dalvario.common.util.NumberUtils;

/**
 * The count of one product on one day (table PIECE_DAY, see PieceDayDao).
 */
public class PieceDay {
    private Long id;
    private String date;
    private int pieceId;
    private double pieceCount;
    private int deleted;

    // Not stored: the product version valid on the date, the selection on the Add screen, and
    // the flag of the Add screen's trailing "add" tile.
    private PieceItem pieceItem;
    private boolean select;
    public boolean islast;

    public PieceDay() {
    }

    public PieceDay(Long id, String date, int pieceId, double pieceCount, int deleted) {
        this.id = id;
        this.date = date;
        this.pieceId = pieceId;
        this.pieceCount = pieceCount;
        this.deleted = deleted;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getPieceId() {
        return pieceId;
    }

    public void setPieceId(int pieceId) {
        this.pieceId = pieceId;
    }

    public double getPieceCount() {
        return pieceCount;
    }

    public void setPieceCount(double pieceCount) {
        this.pieceCount = pieceCount;
    }

    public String getPieceCountStr() {
        return NumberUtils.formatNoTrailingZero(pieceCount);
    }

    /**
     * Count times the price of the attached item; 0 without an item (the add tile).
     */
    public double getPieceSalary() {
        return pieceItem == null ? 0.0 : pieceCount * pieceItem.getPiecePrice();
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public PieceItem getPieceItem() {
        return pieceItem;
    }

    public void setPieceItem(PieceItem pieceItem) {
        this.pieceItem = pieceItem;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isIslast() {
        return islast;
    }
}
