/*
 * Fills the page's five base fields and five ratio pickers, then checks the text of the summary
 * dialog. It also checks the toasts for a missing or too-large entry, and that reset clears both a
 * base and a ratio.
 */
package com.evraria.module_main

import com.evraria.module_main.fragment.BasexC2ShebaoFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BasexC2ShebaoFragmentTest {

    private val page = openPage<BasexC2ShebaoFragment>(1).second.binding
    private val bases = listOf(page.etYanglaoJishu, page.etYiliaoJishu, page.etShiyeJishu, page.etGongshangJishu, page.etShengyuJishu)
    private val ratios = listOf(page.tvYanglaoBili, page.tvYiliaoBili, page.tvShiyeBili, page.tvGongshangBili, page.tvShengyuBili)

    @Test
    fun fiveBasesAndRatiosGiveEachAmountAndTheTotal() {
        bases.forEach { it.setText("5000") }
        page.tvYanglaoBili.performClick()
        pickItem(0)
        // Position 0 opens a typed ratio taken as a fraction, so 5000 × 0.08 gives 400.00.
        confirmInput("0.08")
        listOf(page.tvYiliaoBili, page.tvShiyeBili, page.tvGongshangBili, page.tvShengyuBili).forEach {
            it.performClick()
            // Position 2 on the other four pickers gives 75, 40, 10 and 25 on a base of 5000, that
            // is 1.5%, 0.8%, 0.2% and 0.5%; the five amounts total 550.00.
            pickItem(2)
        }
        page.rlEnter.performClick()

        assertEquals("[养老保险]需缴费400.00\n[医疗保险]需缴费75.00\n[失业保险]需缴费40.00\n[工伤保险]需缴费10.00\n" +
            "[生育保险]需缴费25.00\n------------------------------\n一共需缴费550.00\n",
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }

    @Test
    fun aRatioAbove100PercentIsRefusedTheFirstMissingFieldIsNamedAndResetClears() {
        page.rlEnter.performClick()
        assertEquals("请填写养老保险缴费基数", ShadowToast.getTextOfLatestToast())
        page.etYanglaoJishu.setText("5000")
        page.tvYanglaoBili.performClick()
        pickItem(0)
        confirmInput("1.5")
        // 1.5 is refused as more than 100% and the label stays 请选择>, so the next check still finds
        // no ratio.
        assertEquals("比例输入过大，请不要超过100%", ShadowToast.getTextOfLatestToast())
        assertEquals("请选择>", page.tvYanglaoBili.text.toString())
        page.rlEnter.performClick()
        assertEquals("请填写养老保险缴费比例", ShadowToast.getTextOfLatestToast())

        page.tvYanglaoBili.performClick()
        // A ratio is picked first so that reset has one to clear.
        pickItem(1)
        page.tvReset.performClick()
        assertEquals(listOf("", "请选择>"), listOf(page.etYanglaoJishu.text.toString(), page.tvYanglaoBili.text.toString()))
        page.rlEnter.performClick()
        assertEquals("请填写养老保险缴费基数", ShadowToast.getTextOfLatestToast())
    }
}
