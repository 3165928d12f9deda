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
    var m_num = 0.0
    var m_clear = true
    override fun initView(view: View) {
        // Hidden at start to match m_clear = true.
        binding.tvMNum.visibility = View.INVISIBLE
        binding.rlKeyMClear.setOnClickListener {
            run {
                m_num = 0.0
                m_clear = true
                binding.tvMNum.visibility = View.INVISIBLE
            }
        }
        binding.rlKeyMPlus.setOnClickListener {
            run {
                try {
                    // If evaluation throws, the exception skips the += line, so memory and its
                    // indicator stay as they were.
                    val calculateExpression = calculateExpression(binding.etEquation.text.toString())
                    m_num += calculateExpression
                    m_clear = false
                    binding.tvMNum.visibility = View.VISIBLE
                } catch (e: Exception) {
                }
            }
        }
        binding.rlKeyMSub.setOnClickListener {
            run {
                try {
                    val calculateExpression = calculateExpression(binding.etEquation.text.toString())
                    m_num -= calculateExpression
                    m_clear = false
                    binding.tvMNum.visibility = View.VISIBLE
                } catch (e: Exception) {
                }
            }
        }
        binding.rlKeyMDisplay.setOnClickListener {
            run {
                // m_clear marks the memory as empty. Recall does nothing until M+ or M- succeeds
                // once.
                if (!m_clear) {
                    val s = doubleToStringNoTrailingZeros(m_num)
                    binding.etEquation.setText(Editable.Factory.getInstance().newEditable(s))
                    binding.etEquation.setSelection(binding.etEquation.text.toString().length) // 将光标移动到文本末尾
                }
            }
        }
        binding.rlKeyNum0.setOnClickListener {
            run {
                insertString("0")
            }
        }
        binding.rlKeyNum1.setOnClickListener {
            run {
                insertString("1")
            }
        }
        binding.rlKeyNum2.setOnClickListener {
            run {
                insertString("2")
            }
        }
        binding.rlKeyNum3.setOnClickListener {
            run {
                insertString("3")
            }
        }
        binding.rlKeyNum4.setOnClickListener {
            run {
                insertString("4")
            }
        }
        binding.rlKeyNum5.setOnClickListener {
            run {
                insertString("5")
            }
        }
        binding.rlKeyNum6.setOnClickListener {
            run {
                insertString("6")
            }
        }
        binding.rlKeyNum7.setOnClickListener {
            run {
                insertString("7")
            }
        }
        binding.rlKeyNum8.setOnClickListener {
            run {
                insertString("8")
            }
        }
        binding.rlKeyNum9.setOnClickListener {
            run {
                insertString("9")
            }
        }
        binding.rlKeyPlus.setOnClickListener {
            run {
                insertString("+")
            }
        }
        binding.rlKeySub.setOnClickListener {
            run {
                insertString("-")
            }
        }
        binding.rlKeyMul.setOnClickListener {
            run {
                insertString("*")
            }
        }
        binding.rlKeyDiv.setOnClickListener {
            run {
                insertString("/")
            }
        }
        binding.rlKeyKhLeft.setOnClickListener {
            run {
                insertString("(")
            }
        }
        binding.rlKeyKhRight.setOnClickListener {
            run {
                insertString(")")
            }
        }
        binding.rlKeyPoint.setOnClickListener {
            run {
                insertString(".")
            }
        }
        binding.rlKeyClear.setOnClickListener {
            run {
                binding.etEquation.setText(Editable.Factory.getInstance().newEditable(""))
            }
        }
        binding.rlKeyBackspace.setOnClickListener {
            run {
                val s = binding.etEquation.text.toString()
                // Deletes the one character just before the selection end. With a range selected,
                // the rest of the range stays. At position 0, i becomes -1 and nothing changes.
                var i = binding.etEquation.selectionEnd
                i -= 1
                if(i>=0) {
                    val s1 = s.substring(0, i)
                    val s2= s.substring(i + 1)
                    val s3 =s1+s2
                    binding.etEquation.setText(Editable.Factory.getInstance().newEditable(s3))
                    // setText moves the cursor to the start, so it is put back where the deleted
                    // character was.
                    binding.etEquation.setSelection(i) // 将光标放回被删除字符的位置
                }
            }
        }
        binding.rlKeyEnter.setOnClickListener {
            run {
                try {
                    val calculateExpression = calculateExpression(binding.etEquation.text.toString())
                    val s = doubleToStringNoTrailingZeros(calculateExpression)
                    binding.etEquation.setText(Editable.Factory.getInstance().newEditable(s))
                    binding.etEquation.setSelection(binding.etEquation.text.toString().length) // 将光标移动到文本末尾
                } catch (e: Exception) {
                    // The field is left as typed so the user can correct it.
                    toastShort("请正确输入表达式")
                }
            }
        }
        // Stops the system keyboard from opening, so input only comes from these keys, while the
        // cursor can still be moved by touch.
        binding.etEquation.setShowSoftInputOnFocus(false)
        val editText=binding.etEquation
        editText.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Runs after every change, including the setText calls made by the keys, so the
            // preview always follows the field. An empty field evaluates to 0.0 and shows "0".
            override fun afterTextChanged(s: Editable?) {
                try {
                    // 获取EditText中的文本
                    val calculateExpression = calculateExpression(binding.etEquation.text.toString())
                    val s = doubleToStringNoTrailingZeros(calculateExpression)
                    var r=s
                    // Checks the length of the formatted text, not the value. For example, 1e20
                    // formats as 21 digits and shows the warning instead.
                    if(s.length>15)
                        r = "数字过大，结果无法精确"
                    binding.tvResult.setText(Editable.Factory.getInstance().newEditable(r))
                } catch (e: java.lang.Exception) {
                    binding.tvResult.setText(Editable.Factory.getInstance().newEditable("不正确的表达式"))
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}


        })


    }
    private fun insertString(value: String) {
        val s = binding.etEquation.text.toString()
        val builder = StringBuilder(s)
        val selectionEnd = binding.etEquation.selectionEnd
        // Inserts at the selection end without replacing any selected text.
        builder.insert(selectionEnd, value)
        binding.etEquation.setText(Editable.Factory.getInstance().newEditable(builder.toString()))
        // Puts the cursor after the inserted text, since setText resets it.
        binding.etEquation.setSelection(selectionEnd + value.length)
    }
    private fun calculateExpression(expression: String): Double {
        // An empty field counts as 0, so memory keys add nothing and Enter writes "0".
        if (expression.isEmpty()) {
            return 0.0
        }

        // A new parser is made for each call, so no variables or state carry over between
        // evaluations.
        val jep = Jep()
        jep.parse(expression)
        val result = jep.evaluate()

        // Throws ClassCastException if the parser returns something other than Double. Every
        // caller catches Exception, so this counts as an invalid expression.
        return result as Double
    }
    fun doubleToStringNoTrailingZeros(value: Double): String {
        // Keeps at most 10 fraction digits and drops trailing zeros. For example, 1/3 gives
        // "0.3333333333" and 2.50 gives "2.5".
        // Always a point as the decimal separator, since the result is parsed again as an expression.
        val df = DecimalFormat("#.##########", DecimalFormatSymbols(Locale.ROOT))
        df.minimumFractionDigits = 0
        df.maximumFractionDigits = 10

        val formattedValue = df.format(value)
        return formattedValue.replace(Regex("\\.0+$"), "")
    }
}
