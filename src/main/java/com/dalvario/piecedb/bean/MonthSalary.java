/*
 * Keeps one month's income, piece income and piece count as text rather than numbers. Values keep
 * the form in which they were written, and any arithmetic on them needs parsing first.
 */
package com.dalvario.piecedb.bean;

/**
 * The totals of one month ("yyyy-MM") as shown on the home screen (table MONTH_SALARY, see
 * MonthSalaryDao).
 */
public class MonthSalary {
    /**
     * Boxed so that null can stand for a row that has not been stored yet.
     */
    private Long id;
    /**
     * In the yyyy-MM form the year leads and the month is zero-padded, so comparing these strings
     * as text gives calendar order.
     */
    private String month;
    /**
     * Text, so whatever writes this value fixes its formatting and rounding.
     */
    private String monthIncome;
    private String monthPieceIncome;
    /**
     * A count held as text may carry a fraction, since day counts elsewhere are doubles.
     */
    private String monthPieceCount;
    /**
     * Primitive, so it reads 0 when never set.
     */
    private int backup;

    public MonthSalary() {
    }

    public MonthSalary(Long id, String month, String monthIncome, String monthPieceIncome,
            String monthPieceCount, int backup) {
        this.id = id;
        this.month = month;
        this.monthIncome = monthIncome;
        this.monthPieceIncome = monthPieceIncome;
        this.monthPieceCount = monthPieceCount;
        this.backup = backup;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getMonthIncome() {
        return monthIncome;
    }

    public void setMonthIncome(String monthIncome) {
        this.monthIncome = monthIncome;
    }

    public String getMonthPieceIncome() {
        return monthPieceIncome;
    }

    public void setMonthPieceIncome(String monthPieceIncome) {
        this.monthPieceIncome = monthPieceIncome;
    }

    public String getMonthPieceCount() {
        return monthPieceCount;
    }

    public void setMonthPieceCount(String monthPieceCount) {
        this.monthPieceCount = monthPieceCount;
    }

    public int getBackup() {
        return backup;
    }

    public void setBackup(int backup) {
        this.backup = backup;
    }
}
