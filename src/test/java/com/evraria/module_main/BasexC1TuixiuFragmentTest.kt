/*
 * Drives the retirement page as a user would, through its date and type pickers and the enter row.
 * It then checks the labels, the result screen built from the started intent, and the TuixiuResult
 * carried under result for each type. It also covers the toasts for missing choices, the table
 * card, and a result screen without its extra.
 */
package com.evraria.module_main

import android.content.Intent
import com.evraria.module_main.activity.BasexC1ResultActivity
import com.evraria.module_main.activity.BasexC1TableActivity
import com.evraria.module_main.data.TuixiuResult
import com.evraria.module_main.fragment.BasexC1TuixiuFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BasexC1TuixiuFragmentTest {

    private val opened = openPage<BasexC1TuixiuFragment>(0)
    private val page = opened.second.binding

    /** Picks the birth year-month and the type (0 男职工, 1 and 2 the women's types) as a user does, then 计算. */
    private fun calculate(year: Int, month: Int, type: Int): Intent {
        page.rlDate.performClick()
        // This offset means the year wheel starts at 1924, so 1970 is position 46; months sit at
        // month - 1.
        pickItem(year - 1924)
        pickItem(month - 1)
        page.rlType.performClick()
        pickItem(type)
        page.rlEnter.performClick()
        // nextStartedActivity removes the intent it returns, so each call sees only activities
        // started since the last one.
        return shadowOf(opened.first).nextStartedActivity
    }

    @Test
    fun aManBornIn1970MayRetiresIn2031October() {
        val intent = calculate(1970, 5, 0)
        assertEquals(listOf("1970-05", "男职工"), listOf(page.tvDate.text.toString(), page.tvType.text.toString()))
        val result = Robolectric.buildActivity(BasexC1ResultActivity::class.java, intent).setup().get().binding
        // 60 years plus 17 months is 61 years 5 months, so May 1970 leads to October 2031; the age
        // shows whole years only.
        assertEquals(listOf("2031年10月", "61岁", "17个月"),
            listOf(result.tvTuixiuDate.text.toString(), result.tvAge.text.toString(), result.tvYanchiyue.text.toString()))
    }

    @Test
    fun eachTypeDelaysWithinItsRangeOnly() {
        // Each case fits base age plus delay: 50 plus 60 months is 55, and 1984 + 55 = 2039; 55
        // plus 36 months is 58; a man born in 1960 has no delay.
        assertEquals(TuixiuResult(1984, 12, "原法定退休年龄50周岁女职工", 55, 60, 2039, 12), calculate(1984, 12, 2).getSerializableExtra("result"))
        assertEquals(TuixiuResult(1990, 3, "原法定退休年龄55周岁女职工", 58, 36, 2048, 3), calculate(1990, 3, 1).getSerializableExtra("result"))
        assertEquals(TuixiuResult(1960, 1, "男职工", 60, 0, 2020, 1), calculate(1960, 1, 0).getSerializableExtra("result"))
    }

    @Test
    fun aMissingDateOrTypeIsToldAndTheTableCardOpensTheTable() {
        page.rlEnter.performClick()
        assertEquals("请选择出生年月", ShadowToast.getTextOfLatestToast())
        page.rlDate.performClick()
        pickItem(50)
        pickItem(0)
        page.rlEnter.performClick()
        assertEquals("请选择性别及人员类型", ShadowToast.getTextOfLatestToast())

        page.cvCardTable.performClick()
        assertEquals(BasexC1TableActivity::class.java.name, shadowOf(opened.first).nextStartedActivity.component!!.className)
    }

    @Test
    fun theResultScreenWithoutItsExtraCloses() {
        assertTrue(Robolectric.buildActivity(BasexC1ResultActivity::class.java).setup().get().isFinishing)
    }
}
