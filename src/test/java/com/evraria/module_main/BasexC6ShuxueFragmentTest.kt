/*
 * Presses the key rows of the calculator page at tab index 5 and reads the equation field and the
 * live preview beneath it. Each key appends to the expression and the preview recomputes, while
 * equals replaces the expression with its value. The memory keys keep a total that M-display
 * writes back. Under a German locale the value is still written with a point, so it can go on
 * being read as an expression.
 */
package com.evraria.module_main

import android.view.View
import com.evraria.module_main.fragment.BasexC6ShuxueFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BasexC6ShuxueFragmentTest {

    private val page = openPage<BasexC6ShuxueFragment>(5).second.binding

    private fun press(vararg keys: View) = keys.forEach { it.performClick() }

    private fun shown() = listOf(page.etEquation.text.toString(), page.tvResult.text.toString())

    @Test
    fun keysBuildTheExpressionThePreviewFollowsAndEqualsWritesTheValue() {
        press(page.rlKeyKhLeft, page.rlKeyNum1, page.rlKeyPlus, page.rlKeyNum2, page.rlKeyKhRight, page.rlKeyMul, page.rlKeyNum3)
        assertEquals(listOf("(1+2)*3", "9"), shown())
        press(page.rlKeyEnter)
        assertEquals("9", page.etEquation.text.toString())

        press(page.rlKeyClear, page.rlKeyNum1, page.rlKeyDiv, page.rlKeyNum3, page.rlKeyEnter)
        // Worked: 1 / 3 is written to ten decimal places.
        assertEquals("0.3333333333", page.etEquation.text.toString())
    }

    @Test
    @Config(qualifiers = "de-rDE")
    fun aFractionalResultStaysAnExpressionWhereTheLocaleWritesAComma() {
        press(page.rlKeyNum5, page.rlKeyDiv, page.rlKeyNum2, page.rlKeyEnter)
        assertEquals("2.5", page.etEquation.text.toString())
        press(page.rlKeyPlus, page.rlKeyNum1)
        assertEquals(listOf("2.5+1", "3.5"), shown())
    }

    @Test
    fun backspaceClearAndMemoryKeys() {
        press(page.rlKeyNum4, page.rlKeyNum5, page.rlKeyBackspace)
        assertEquals(listOf("4", "4"), shown())
        // Worked: pressing M+ twice with 4 shown stores 4 + 4 = 8. That total survives clear and
        // is written out by M-display; after M-clear, nothing is written.
        press(page.rlKeyMPlus, page.rlKeyMPlus, page.rlKeyClear)
        assertEquals("", page.etEquation.text.toString())
        assertEquals(View.VISIBLE, page.tvMNum.visibility)
        press(page.rlKeyMDisplay)
        assertEquals("8", page.etEquation.text.toString())
        press(page.rlKeyMClear, page.rlKeyClear, page.rlKeyMDisplay)
        assertEquals("", page.etEquation.text.toString())
    }

    @Test
    fun aBadExpressionIsToldAndThePreviewSaysSo() {
        // A trailing operator does not parse, so the preview shows the error text and equals
        // leaves the expression as typed.
        press(page.rlKeyNum1, page.rlKeyPlus)
        assertEquals("不正确的表达式", page.tvResult.text.toString())
        press(page.rlKeyEnter)
        assertEquals("请正确输入表达式", ShadowToast.getTextOfLatestToast())
        assertEquals("1+", page.etEquation.text.toString())
    }
}
