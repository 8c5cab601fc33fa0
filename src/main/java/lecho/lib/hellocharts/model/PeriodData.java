/*
 * Pairs a year number with a boolean flag, both held in public mutable fields.
 */
package lecho.lib.hellocharts.model;

public class PeriodData {

    public int year;

    public boolean isConfirm;

    public PeriodData(int year, boolean isConfirm) {
        this.year = year;
        this.isConfirm = isConfirm;
    }
}
