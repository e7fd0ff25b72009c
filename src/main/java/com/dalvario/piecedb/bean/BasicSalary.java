/*
 * Holds one base salary amount together with the date from which it applies.
 */
package com.dalvario.piecedb.bean;

/**
 * One base salary change (table BASIC_SALARY, see BasicSalaryDao), valid from effectiveDate;
 * "1970-01-01" marks the first one.
 */
public class BasicSalary {
    /**
     * Boxed so that it can be null, as it is for an entity that has no key yet.
     */
    private Long id;
    /**
     * A double, so amounts with fractions such as 0.1 are held only approximately and sums can
     * pick up rounding error.
     */
    private double basicSalary;
    private String effectiveDate;

    public BasicSalary() {
    }

    public BasicSalary(Long id, double basicSalary, String effectiveDate) {
        this.id = id;
        this.basicSalary = basicSalary;
        this.effectiveDate = effectiveDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public double getBasicSalary() {
        return basicSalary;
    }

    public void setBasicSalary(double basicSalary) {
        this.basicSalary = basicSalary;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }
}
