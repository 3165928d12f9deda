/*
 * Checks the tax page of MainActivity at tab index 3. calculate fills income, insurance and
 * deduction, presses the enter row and returns the tax line with the taxable amount, rate and
 * quick deduction shown beside it. The category and type rows open list dialogs, answered through
 * pickItem, and their choice changes the table applied; clear restores the defaults.
 */
package com.evraria.module_main

import com.evraria.module_main.fragment.BasexC4GeshuiFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BasexC4GeshuiFragmentTest {

    /**
     * JUnit makes a fresh instance for each test method, so every test opens its own activity on
     * the tax page.
     */
    private val page = openPage<BasexC4GeshuiFragment>(3).second.binding

    private fun calculate(income: String, insurance: String, deduction: String): List<String> {
        page.etItem03.setText(income)
        page.etItem04.setText(insurance)
        page.etItem05.setText(deduction)
        page.rlEnter.performClick()
        return listOf(page.tvAnswer, page.tvNum01, page.tvNum02, page.tvNum03).map { it.text.toString() }
    }

    @Test
    fun yearlyIncomeOfAPersonIsTaxedByItsBracket() {
        // Worked: 60000 − 5000 − 5000 = 50000 taxable, and 50000 × 10% − 2520 = 2480.
        assertEquals(listOf("应缴税额: 2480.00元", "50000.00", "10.0%", "2520"), calculate("60000", "5000", "5000"))
    }

    @Test
    fun theCategoryAndTypePickTheTableAndTheTopBracketIsOpen() {
        // Worked for the open top bracket: 1000000 × 45% − 181920 = 268080.
        assertEquals(listOf("应缴税额: 268080.00元", "1000000.00", "45.0%", "181920"), calculate("1000000", "0", "0"))
        page.rlItem01.performClick()
        pickItem(1)
        assertEquals(listOf("企业纳税>", "经营所得>"), listOf(page.tvItem01.text.toString(), page.tvItem02.text.toString()))
        assertEquals("应缴税额: 6250.00元", calculate("50000", "0", "0")[0])
        page.rlItem02.performClick()
        pickItem(1)
        // Worked: 50000 × 30% − 2000 = 13000.
        assertEquals(listOf("应缴税额: 13000.00元", "50000.00", "30.0%", "2000"), calculate("50000", "0", "0"))
    }

    @Test
    fun anEmptyFieldIsToldNothingTaxableIsZeroAndClearResets() {
        page.etItem03.setText("60000")
        page.rlEnter.performClick()
        assertEquals("请输入五险一金个人缴纳部分", ShadowToast.getTextOfLatestToast())
        calculate(".", "0", "0")
        assertEquals("请输入应纳税所得额", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("应缴税额: 0.00元", "应纳税所得额", "预扣税率", "速算扣除数"), calculate("5000", "5000", "5000"))

        page.rlItem01.performClick()
        pickItem(1)
        calculate("60000", "5000", "5000")
        page.tvClear.performClick()
        assertEquals(listOf("个人纳税>", "(年度)综合所得>", "应缴税额: 0.00元", ""),
            listOf(page.tvItem01, page.tvItem02, page.tvAnswer, page.etItem03).map { it.text.toString() })
        assertEquals("应缴税额: 2480.00元", calculate("60000", "5000", "5000")[0])
    }
}
