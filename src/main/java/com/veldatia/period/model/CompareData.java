/*
 * Pairs the previous and current PeriodCompare day snapshots. Both fields are public and neither
 * is checked for null.
 */
package com.veldatia.period.model;

/**
 * 日记对比数据，preCompare 为上一次的数据
 */
public class CompareData {
    public PeriodCompare preCompare;
    public PeriodCompare currentCompare;

    public CompareData(PeriodCompare preCompare, PeriodCompare currentCompare) {
        this.preCompare = preCompare;
        this.currentCompare = currentCompare;
    }
}
