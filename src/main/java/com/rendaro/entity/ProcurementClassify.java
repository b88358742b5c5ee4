package com.rendaro.entity;

/**
 * Purchase totals of one material and model; the same fields as the stock-in totals.
 */
public class ProcurementClassify extends ProductClassify {
}
