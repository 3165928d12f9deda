/*
 * Drives BasexC3ResultActivity under Robolectric by handing it a MainA0DataEntity as the
 * "inputData" extra, then reads back its result list and summary views. The tests cover the period
 * labels with their year rows, the two period counts of a combined loan, the loan total derived
 * from a house price, and closing when the extra is absent.
 */
package com.evraria.module_main

import android.content.Intent
import com.evraria.module_main.activity.BasexC3ResultActivity
import com.evraria.module_main.data.MainA0DataEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BasexC3ResultActivityTest {

    /**
     * A null entity leaves the extra out entirely, which is how the last test reaches the
     * missing-input path; setup() carries the activity through to resumed.
     */
    private fun open(entity: MainA0DataEntity?) = Robolectric.buildActivity(
        BasexC3ResultActivity::class.java, Intent().apply { if (entity != null) putExtra("inputData", entity) }
    ).setup().get()

    @Test
    fun aYearRowHeadsTheFirstMonthAndEveryJanuary() {
        val result = open(MainA0DataEntity(shangdaizonge = 120000.0, shangdaianjienianshu = 1,
            shoucihuankuanshijian_year = 2024, shoucihuankuanshijian_month = 11))
        assertEquals(listOf("2024年", "11月-001期", "12月-002期", "2025年", "01月-003期"),
            result.getResult()!!.take(5).map { it.qishu })
    }

    @Test
    fun aCombinedLoanWithTwoTermsNamesBothPeriodCounts() {
        val result = open(MainA0DataEntity(daikuanleibie = "组合贷款", shangdaizonge = 700000.0, gongjijindai = 300000.0,
            shangdaianjienianshu = 30, gongjijinanjienianshu = 20))
        val summary = result.binding.tvTop02.text.toString()
        assertTrue(summary, summary.contains("元(共240期), ") && summary.endsWith("元(共120期)"))
        assertEquals("贷款总额: 1000000.00", result.binding.tvMoney01.text.toString())
    }

    @Test
    fun byHousePriceTheLoanIsThePriceLessTheDownPayment() {
        // Worked: a price of 1000000 with 3 tenths paid down leaves 1000000 × 0.7 = 700000.
        val result = open(MainA0DataEntity(jisuanfangshi = "根据房屋总价计算", fangwuzongjia = 1000000.0, shoufuchengshu = 3))
        assertEquals("贷款总额: 700000.00", result.binding.tvMoney01.text.toString())
    }

    @Test
    fun withoutItsExtraTheResultCloses() {
        assertTrue(open(null).isFinishing)
    }
}
