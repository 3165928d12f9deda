/*
 * A calculator screen where on-screen keys edit an expression in a text field, and the soft
 * keyboard is suppressed. After every change, a text watcher evaluates the expression with Jep and
 * shows a live result. Enter replaces the expression with its formatted value. A memory register
 * in m_num and m_clear is changed by M+ and M-, recalled by MR and reset by MC. All evaluation
 * goes through calculateExpression and all display through doubleToStringNoTrailingZeros, so any
 * value written back into the field can be parsed again.
 */
package com.evraria.module_main.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelFragment
import com.evraria.module_main.databinding.FragmentBasexC6ShuxueBinding
import com.singularsys.jep.Jep
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class BasexC6ShuxueFragment: BaseViewModelFragment<FragmentBasexC6ShuxueBinding, BaseViewModel>() {
    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun createViewBinding(): FragmentBasexC6ShuxueBinding {
        return FragmentBasexC6ShuxueBinding.inflate(layoutInflater)
    }
    /**
     * Running memory total. m_clear stays true until the first successful M+ or M-, and while it
     * is true MR does nothing. An empty field still counts, adding or subtracting 0 and clearing
     * the flag.
     */
    var m_num = 0.0
    var m_clear = true
    override fun initView(view: View) {
        binding.tvMNum.visibility = View.INVISIBLE
        binding.rlKeyMClear.setOnClickListener {
            m_num = 0.0
            m_clear = true
            binding.tvMNum.visibility = View.INVISIBLE
        }
        binding.rlKeyMPlus.setOnClickListener {
            // If the expression fails to evaluate, the memory and its indicator are left unchanged
            // and the user sees no message.
            try {
                val value = calculateExpression(binding.etEquation.text.toString())
                m_num += value
                m_clear = false
                binding.tvMNum.visibility = View.VISIBLE
            } catch (e: Exception) {
            }
        }
        binding.rlKeyMSub.setOnClickListener {
            try {
                val value = calculateExpression(binding.etEquation.text.toString())
                m_num -= value
                m_clear = false
                binding.tvMNum.visibility = View.VISIBLE
            } catch (e: Exception) {
            }
        }
        binding.rlKeyMDisplay.setOnClickListener {
            if (!m_clear) {
                val s = doubleToStringNoTrailingZeros(m_num)
                binding.etEquation.setText(s)
                binding.etEquation.setSelection(binding.etEquation.text.toString().length) // 将光标移动到文本末尾
            }
        }
        binding.rlKeyNum0.setOnClickListener {
            insertString("0")
        }
        binding.rlKeyNum1.setOnClickListener {
            insertString("1")
        }
        binding.rlKeyNum2.setOnClickListener {
            insertString("2")
        }
        binding.rlKeyNum3.setOnClickListener {
            insertString("3")
        }
        binding.rlKeyNum4.setOnClickListener {
            insertString("4")
        }
        binding.rlKeyNum5.setOnClickListener {
            insertString("5")
        }
        binding.rlKeyNum6.setOnClickListener {
            insertString("6")
        }
        binding.rlKeyNum7.setOnClickListener {
            insertString("7")
        }
        binding.rlKeyNum8.setOnClickListener {
            insertString("8")
        }
        binding.rlKeyNum9.setOnClickListener {
            insertString("9")
        }
        binding.rlKeyPlus.setOnClickListener {
            insertString("+")
        }
        binding.rlKeySub.setOnClickListener {
            insertString("-")
        }
        binding.rlKeyMul.setOnClickListener {
            insertString("*")
        }
        binding.rlKeyDiv.setOnClickListener {
            insertString("/")
        }
        binding.rlKeyKhLeft.setOnClickListener {
            insertString("(")
        }
        binding.rlKeyKhRight.setOnClickListener {
            insertString(")")
        }
        binding.rlKeyPoint.setOnClickListener {
            insertString(".")
        }
        binding.rlKeyClear.setOnClickListener {
            binding.etEquation.setText("")
        }
        binding.rlKeyBackspace.setOnClickListener {
            val s = binding.etEquation.text.toString()
            // Index of the character just before the cursor. For example, "12+3" with the cursor
            // at 4 gives 3, removes "3" and leaves the cursor at 3. With the cursor at 0 the index
            // is -1 and nothing is deleted. Only selectionEnd is read, so a selected range loses
            // one character, not the whole range.
            val i = binding.etEquation.selectionEnd - 1
            if(i>=0) {
                binding.etEquation.setText(s.substring(0, i) + s.substring(i + 1))
                binding.etEquation.setSelection(i) // 将光标放回被删除字符的位置
            }
        }
        // On success the expression becomes its value, so later keys continue from the result. On
        // failure the text is kept and a toast is shown.
        binding.rlKeyEnter.setOnClickListener {
            try {
                val value = calculateExpression(binding.etEquation.text.toString())
                val s = doubleToStringNoTrailingZeros(value)
                binding.etEquation.setText(s)
                binding.etEquation.setSelection(binding.etEquation.text.toString().length) // 将光标移动到文本末尾
            } catch (e: Exception) {
                toastShort("请正确输入表达式")
            }
        }
        // Keeps the system keyboard hidden so that text comes only from the key handlers, while
        // the field still shows and moves the cursor.
        binding.etEquation.setShowSoftInputOnFocus(false)
        binding.etEquation.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {
                try {
                    // 获取EditText中的文本
                    val value = calculateExpression(binding.etEquation.text.toString())
                    val s = doubleToStringNoTrailingZeros(value)
                    // The check is on the formatted string, so a minus sign and the point count
                    // toward the 15 characters.
                    val r = if(s.length>15) "数字过大，结果无法精确" else s
                    binding.tvResult.setText(r)
                } catch (e: Exception) {
                    binding.tvResult.setText("不正确的表达式")
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}


        })


    }
    /**
     * Inserts at selectionEnd without replacing any selection. For example, "1+2" with the cursor
     * at 1 and "0" gives "10+2" with the cursor at 2. setText also fires the watcher, so the live
     * result updates with each key.
     */
    private fun insertString(value: String) {
        val builder = StringBuilder(binding.etEquation.text.toString())
        val selectionEnd = binding.etEquation.selectionEnd
        builder.insert(selectionEnd, value)
        binding.etEquation.setText(builder.toString())
        binding.etEquation.setSelection(selectionEnd + value.length)
    }
    /**
     * An empty field evaluates to 0.0 instead of being parsed. Parse and evaluation errors and a
     * non-Double result all surface as exceptions, and every caller catches them. A new Jep is
     * built on each call.
     */
    private fun calculateExpression(expression: String): Double {
        if (expression.isEmpty()) {
            return 0.0
        }

        val jep = Jep()
        jep.parse(expression)
        val result = jep.evaluate()

        return result as Double
    }
    fun doubleToStringNoTrailingZeros(value: Double): String {
        // Keeps at most 10 fraction digits and drops trailing zeros. For example, 1/3 gives
        // "0.3333333333" and 2.50 gives "2.5".
        // Always a point as the decimal separator, since the result is parsed again as an expression.
        val df = DecimalFormat("#.##########", DecimalFormatSymbols(Locale.ROOT))
        df.minimumFractionDigits = 0
        df.maximumFractionDigits = 10

        // The pattern has no grouping separator, so 1234567 prints as "1234567". Rounding at the
        // tenth fraction digit uses DecimalFormat's default half-even mode.
        val formattedValue = df.format(value)
        return formattedValue.replace(Regex("\\.0+$"), "")
    }
}
