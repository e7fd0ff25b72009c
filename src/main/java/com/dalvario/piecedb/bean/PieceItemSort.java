/*
 * Links a product, by the pieceId shared by all of its PieceItem versions, to one list position.
 * Ordering is therefore held per product rather than per price version.
 */
package com.dalvario.piecedb.bean;

/**
 * The list position of a product (table PIECE_ITEM_SORT, see PieceItemSortDao); lists are read
 * with sort descending.
 */
public class PieceItemSort {
    private Long id;
    private int pieceId;
    /**
     * Higher values come first because lists are read in descending order; to put a product at the
     * top, give it a value above the current maximum.
     */
    private int sort;
    private int backup;

    public PieceItemSort() {
    }

    public PieceItemSort(Long id, int pieceId, int sort, int backup) {
        this.id = id;
        this.pieceId = pieceId;
        this.sort = sort;
        this.backup = backup;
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

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getBackup() {
        return backup;
    }

    public void setBackup(int backup) {
        this.backup = backup;
    }
}
