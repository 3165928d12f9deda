/*
 * Supplies fixed Chinese option labels and five bracket tables as functions that return literal
 * lists. Each bracket function builds a new mutable list on every call, so a caller that edits one
 * copy does not change what later calls return.
 */
package com.evraria.module_main.data

fun getTaxRateTargetList() = listOf(
        "个人纳税",
        "企业纳税"
)
fun getTaxRateTypeList1() = listOf(
        "(年度)综合所得",
        "(年度)经营所得"
)
fun getTaxRateTypeList2() = listOf(
        "经营所得",
        "劳务报酬所得(包含税级距)",
        "劳务报酬所得(不含税级距)"
)
/**
 * Each row ends where the next begins (36000 closes one row and opens the next), and -1 marks the
 * open top. The fourth value accumulates, for example 2520 = 36000 × (0.10 − 0.03) and 16920 =
 * 2520 + 144000 × 0.10.
 */
fun getTaxRateLabel1() = mutableListOf(
        TaxRateItem(0, 36000, 0.03, 0),
        TaxRateItem(36000, 144000, 0.10, 2520),
        TaxRateItem(144000, 300000, 0.20, 16920),
        TaxRateItem(300000, 420000, 0.25, 31920),
        TaxRateItem(420000, 660000, 0.30, 52920),
        TaxRateItem(660000, 960000, 0.35, 85920),
        TaxRateItem(960000, -1, 0.45, 181920)
)
/**
 * Same layout as above: 1500 = 30000 × (0.10 − 0.05).
 */
fun getTaxRateLabel2() = mutableListOf(
        TaxRateItem(0, 30000, 0.05, 0),
        TaxRateItem(30000, 90000, 0.10, 1500),
        TaxRateItem(90000, 300000, 0.20, 10500),
        TaxRateItem(300000, 500000, 0.30, 40500),
        TaxRateItem(500000, -1, 0.35, 65500)
)
fun getTaxRateLabel3() = mutableListOf(
        TaxRateItem(0, 15000, 0.05, 0),
        TaxRateItem(15000, 30000, 0.10, 750),
        TaxRateItem(30000, 60000, 0.20, 3750),
        TaxRateItem(60000, 100000, 0.30, 9750),
        TaxRateItem(100000, -1, 0.35, 14750)
)
/**
 * Same layout again: 2000 = 20000 × (0.30 − 0.20).
 */
fun getTaxRateLabel4() = mutableListOf(
        TaxRateItem(0, 20000, 0.20, 0),
        TaxRateItem(20000, 50000, 0.30, 2000),
        TaxRateItem(50000, -1, 0.40, 7000)
)
fun getTaxRateLabel5() = mutableListOf(
        TaxRateItem(0, 16000, 0.20, 0),
        TaxRateItem(16000, 37000, 0.30, 2000),
        TaxRateItem(37000, -1, 0.40, 7000)
)
