/*
 * Keeps a product version's name, price and validity window together with list state that never
 * reaches the table. pieceId groups a row with the other versions of the same product, while id
 * names the version itself. The validity dates and the invalidated and deleted flags mark where
 * the version stands. sort, show and canSort are filled in by the code that builds lists. Because
 * none of the fields is transient, all of them, the screen flags included, are written along with
 * it when it goes into an Intent.
 */
package com.dalvario.piecedb.bean;

import com.dalvario.common.util.NumberUtils;

import java.io.Serializable;

/**
 * One price version of a product (table PIECE_ITEM, see PieceItemDao). All versions of a product
 * share pieceId; a version is valid from effectiveDate up to, not including, invalidateDate.
 * Serializable because it travels as an Intent extra.
 */
public class PieceItem implements Serializable {
    /**
     * A fixed serialVersionUID keeps a serialized copy readable after compatible field changes;
     * change it only if old serialized forms must be rejected.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Boxed so that null can mark a version that has not been inserted yet.
     */
    private Long id;
    private int pieceId;
    private String pieceName;
    private double piecePrice;
    /**
     * Date strings compare correctly as text only when they are zero-padded like yyyy-MM-dd, as in
     * the BasicSalary default.
     */
    private String effectiveDate;
    /**
     * An int rather than a boolean, so it maps straight to an integer column and reads 0 when
     * unset.
     */
    private int invalidated;
    private String invalidateDate;
    private int deleted;
    private int backup;
    private int reason;

    // Not stored in PIECE_ITEM: sort comes from PIECE_ITEM_SORT, the flags are screen state.
    private int sort;
    /**
     * Not transient, so this screen flag is serialized along with the stored fields.
     */
    private boolean show;
    private boolean canSort;

    public PieceItem() {
    }

    public PieceItem(Long id, int pieceId, String pieceName, double piecePrice,
            String effectiveDate, int invalidated, String invalidateDate, int deleted,
            int backup, int reason) {
        this.id = id;
        this.pieceId = pieceId;
        this.pieceName = pieceName;
        this.piecePrice = piecePrice;
        this.effectiveDate = effectiveDate;
        this.invalidated = invalidated;
        this.invalidateDate = invalidateDate;
        this.deleted = deleted;
        this.backup = backup;
        this.reason = reason;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public double getPiecePrice() {
        return piecePrice;
    }

    public void setPiecePrice(double piecePrice) {
        this.piecePrice = piecePrice;
    }

    /**
     * Text for display through NumberUtils.formatPositive; arithmetic such as count times price
     * uses the raw getPiecePrice instead.
     */
    public String getPiecePriceStr() {
        return NumberUtils.formatPositive(piecePrice);
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public int getInvalidated() {
        return invalidated;
    }

    public void setInvalidated(int invalidated) {
        this.invalidated = invalidated;
    }

    public String getInvalidateDate() {
        return invalidateDate;
    }

    public void setInvalidateDate(String invalidateDate) {
        this.invalidateDate = invalidateDate;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public int getBackup() {
        return backup;
    }

    public void setBackup(int backup) {
        this.backup = backup;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isCanSort() {
        return canSort;
    }

    public void setCanSort(boolean canSort) {
        this.canSort = canSort;
    }
}
