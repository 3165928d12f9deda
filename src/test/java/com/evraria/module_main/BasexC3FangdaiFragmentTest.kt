/*
 * Runs the mortgage page with its defaults and with changed pickers. It then checks the result
 * screen's figures, the consistency of the LPR rate options, the rate labels after a pick, and the
 * entity sent to the result screen.
 */
package com.evraria.module_main

import com.evraria.module_main.activity.BasexC3ResultActivity
import com.evraria.module_main.data.MainA0DataEntity
import com.evraria.module_main.data.rateDataList4
import com.evraria.module_main.fragment.BasexC3FangdaiFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BasexC3FangdaiFragmentTest {

    private val opened = openPage<BasexC3FangdaiFragment>(2)
    private val page = opened.second.binding

    @Test
    fun commercialLoanByAmountShowsTheScheduleInBothWays() {
        page.etShangdaizonge.setText("1000000")
        page.rlEnter.performClick()

        val intent = shadowOf(opened.first).nextStartedActivity
        val result = Robolectric.buildActivity(BasexC3ResultActivity::class.java, intent).setup().get()
        assertEquals("6544.44元", result.binding.tvTop02.text.toString())
        val rows = result.getResult()!!
        // The default schedule has 240 monthly rows and 21 year headers, and the adapter holds
        // both: 240 + 21 = 261; 240 months over 21 calendar years means the first payment isn't in
        // January.
        assertEquals(240, rows.count { it.qishu.endsWith("期") })
        assertEquals(21, rows.count { it.qishu.endsWith("年") })
        assertEquals(261, result.binding.rvList.adapter!!.itemCount)

        result.binding.llOption02.performClick()
        assertEquals("8250.00元", result.binding.tvTop02.text.toString())
    }

    @Test
    fun eachRateOptionIsItsDatesRateMovedByItsLabel() {
        fun percent(option: String) = option.substringAfter("(").substringBefore("%").toDouble()
        // Every option after the first must equal option 1's percentage plus its label's leading
        // integer in hundredths of a percent, so option 1's own label must read 0.
        rateDataList4.forEach { options ->
            options.drop(1).forEach { assertEquals(it, percent(options[1]) + it.substringBefore("(").toInt() / 100.0, percent(it), 1e-9) }
        }
        // The method is still the default, not LPR, so this rate comes from rateDataList1 and 2:
        // the sixth date's second option.
        page.rlShangdaililv.performClick()
        pickItem(5)
        pickItem(1)
        assertEquals("5.90%>", page.tvShangdaililv.text.toString())
    }

    @Test
    fun ratesArePickedByDateAndOptionOrTypedAndAMissingAmountIsRefused() {
        page.rlLilvsuanfa.performClick()
        pickItem(1)
        page.rlShangdaililv.performClick()
        pickItem(0)
        // LPR's first date, third option shows 4.50%, stored as 0.045 as the entity check below
        // expects.
        pickItem(2)
        page.rlDaikuanleibie.performClick()
        pickItem(2)
        page.rlGongjijinlilv.performClick()
        pickItem(1)
        pickItem(0)
        // Second date, option 0 opens the typed-rate dialog; 3.1 stores 0.031.
        confirmInput("3.1")
        assertEquals(listOf("4.50%>", "3.10%>"), listOf(page.tvShangdaililv.text.toString(), page.tvGongjijinlilv.text.toString()))

        page.etShangdaizonge.setText("700000")
        page.rlEnter.performClick()
        assertEquals("请输入公积金贷款金额", ShadowToast.getTextOfLatestToast())
        // etGongjijindai is empty, so the click stops at its toast and no activity starts, though
        // shangdaizonge is already written.
        assertNull(shadowOf(opened.first).nextStartedActivity)

        page.etGongjijindai.setText("300000")
        page.rlEnter.performClick()
        val entity = shadowOf(opened.first).nextStartedActivity.getSerializableExtra("inputData") as MainA0DataEntity
        // Only the changed fields are listed, so every other field must still hold its default.
        assertEquals(MainA0DataEntity(daikuanleibie = "组合贷款", shangdaizonge = 700000.0, gongjijindai = 300000.0,
            lilvsuanfa = "LPR", shangdaililv = 0.045, gongjijinlilv = 0.031), entity)
    }
}
