/*
 * Lets the user pick a birth year and month and one of three worker categories, then works out a
 * retirement year, month, age and count of added months and opens a result screen with them. The
 * two pickers write the chosen values into fragment fields, and the enter button checks those
 * fields before passing them to tuixiuJisuan03. That method takes a base age from
 * tuixiuJisuan03CalculateRetirementYearBase. For birth years inside a category's transition window
 * it also takes a month count from tuixiuJisuan03CalculateAdditionalMonths, then carries overflow
 * months into years. The tuixiuJisuan02 path uses a different month formula and only prints its
 * answer.
 */
package com.evraria.module_main.fragment

import android.content.Intent
import android.view.View
import com.github.gzuliyujiang.wheelpicker.DatePicker
import com.github.gzuliyujiang.wheelpicker.OptionPicker
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelFragment
import com.evraria.module_main.activity.BasexC1ResultActivity
import com.evraria.module_main.activity.BasexC1TableActivity
import com.evraria.module_main.data.TuixiuResult
import com.evraria.module_main.databinding.FragmentBasexC1TuixiuBinding
import java.time.LocalDate

class BasexC1TuixiuFragment : BaseViewModelFragment<FragmentBasexC1TuixiuBinding, BaseViewModel>() {

    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun createViewBinding(): FragmentBasexC1TuixiuBinding {
        return FragmentBasexC1TuixiuBinding.inflate(layoutInflater)
    }

    /**
     * A select_year of -1 means no birth month has been picked yet. select_month is only read once
     * select_year is set, and select_type stays empty until a category is chosen.
     */
    private var select_year: Int = -1
    private var select_month: Int = -1
    private var select_type: String = ""

    override fun initView(view: View) {
        binding.rlDate.setOnClickListener {
            val picker = DatePicker(requireActivity())
            picker.setBodyWidth(240)
            val wheelLayout = picker.wheelLayout
            // 1: year-month mode
            wheelLayout.setDateMode(1)
            // These local copies shadow the fields, so falling back to the current month only
            // seeds the wheel and leaves the fields at -1 until the listener fires.
            var select_year = this@BasexC1TuixiuFragment.select_year
            var select_month = this@BasexC1TuixiuFragment.select_month
            if (select_year == -1) {
                val now = LocalDate.now()
                select_year = now.year
                select_month = now.monthValue
            }
            val select = DateEntity.target(select_year, select_month, 1)
            // The wheel is bounded to dates from 1924-01-01 through 2085-12-31.
            wheelLayout.setRange(DateEntity.target(1924,1,1), DateEntity.target(2085,12,31))
            wheelLayout.setDefaultValue(select)
            wheelLayout.setDateLabel("年","月","")
            // Only a confirmed pick updates the fields, and the label shows a zero-padded month
            // such as 1970-05.
            picker.setOnDatePickedListener { year, month, day ->
                this@BasexC1TuixiuFragment.select_year = year
                this@BasexC1TuixiuFragment.select_month = month
                binding.tvDate.text = String.format("%d-%02d", year, month)
            }
            picker.show()
        }

        binding.rlType.setOnClickListener {
            val picker = OptionPicker(requireActivity())
            // The calculation methods' when branches match these three strings literally. Any
            // other text gets base 0 and skips every branch.
            picker.setData(listOf("男职工","原法定退休年龄55周岁女职工","原法定退休年龄50周岁女职工"))
            var txt = select_type
            // With nothing chosen yet, the wheel starts on the first category.
            if (txt == "") txt = "男职工"
            picker.setDefaultValue(txt)
            picker.setOnOptionPickedListener { position, item ->
                select_type = item.toString()
                binding.tvType.text = item.toString()
            }
            picker.show()
        }

        binding.rlEnter.setOnClickListener {
            // Both checks run before calculation, so the -1 and empty sentinels never reach
            // tuixiuJisuan03.
            if (select_year == -1) {
                toastShort("请选择出生年月")
                return@setOnClickListener
            }
            if (select_type == "") {
                toastShort("请选择性别及人员类型")
                return@setOnClickListener
            }
            tuixiuJisuan03(select_year, select_month, select_type)
        }

        binding.cvCardTable.setOnClickListener {
            requireActivity().startActivity(Intent(requireActivity(),BasexC1TableActivity::class.java))
        }
    }

    private fun tuixiuJisuan01(inputted_year : Int, inputted_month : Int, type : String){
        toastShort("您的退休年月为-1年-1月")
    }

    /** 计算退休年龄的基础值 */
    private fun tuixiuJisuan02CalculateRetirementYearBase(type: String, inputtedYear: Int): Int {
        // Birth years up to a window's last year keep the old age, and later years get the raised
        // age; for example, a male worker born 1977 gets 63. Unknown types give 0.
        return when (type) {
            "男职工" -> if (inputtedYear <= 1976) 60 else 63
            "原法定退休年龄55周岁女职工" -> if (inputtedYear <= 1981) 55 else 58
            "原法定退休年龄50周岁女职工" -> if (inputtedYear <= 1984) 50 else 55
            else -> 0
        }
    }

    /** 计算退休年龄所需的额外月份 */
    private fun tuixiuJisuan02CalculateAdditionalMonths(
        inputtedMonth: Int,
        inputtedYear: Int,
        startYear: Int,
        endYear: Int,
        monthMultiplier: Int
    ): Int {
        // Counts quarters since startYear, adds the zero-based quarter of the birth month plus
        // one, then divides by monthMultiplier. For a male worker born May 1970 this gives
        // (20+1+1)/4 = 5.
        return ((inputtedYear - startYear) * 4 + (inputtedMonth - 1) / 3 + 1) / monthMultiplier
    }


    /**
     * Uses the same branching as tuixiuJisuan03 but with the quarter-based month count above. It
     * records no added months for later birth years and prints the result to standard output
     * instead of opening a screen.
     */
    private fun tuixiuJisuan02(inputtedYear: Int, inputtedMonth: Int, type: String) {
        // 计算退休年龄的基础值
        val retireYearBase = tuixiuJisuan02CalculateRetirementYearBase(type, inputtedYear)
        var retireYear = -1
        var retireMonth = -1

        when (type) {
            "男职工" -> {
                if (inputtedYear in 1965..1976) {
                    val additionalMonths = tuixiuJisuan02CalculateAdditionalMonths(inputtedMonth, inputtedYear, 1965, 1976, 4)
                    retireMonth = inputtedMonth + additionalMonths - 1
                    retireYear = inputtedYear + retireYearBase + retireMonth / 12
                    retireMonth = retireMonth % 12 + 1
                } else {
                    retireYear = inputtedYear + retireYearBase
                    retireMonth = inputtedMonth
                }
            }

            "原法定退休年龄55周岁女职工" -> {
                if (inputtedYear in 1970..1981) {
                    val additionalMonths = tuixiuJisuan02CalculateAdditionalMonths(inputtedMonth, inputtedYear, 1970, 1981, 4)
                    retireMonth = inputtedMonth + additionalMonths - 1
                    retireYear = inputtedYear + retireYearBase + retireMonth / 12
                    retireMonth = retireMonth % 12 + 1
                } else {
                    retireYear = inputtedYear + retireYearBase
                    retireMonth = inputtedMonth
                }
            }

            "原法定退休年龄50周岁女职工" -> {
                if (inputtedYear in 1975..1984) {
                    val additionalMonths = tuixiuJisuan02CalculateAdditionalMonths(inputtedMonth, inputtedYear, 1975, 1984, 2)
                    retireMonth = inputtedMonth + additionalMonths - 1
                    retireYear = inputtedYear + retireYearBase + retireMonth / 12
                    retireMonth = retireMonth % 12 + 1
                } else {
                    retireYear = inputtedYear + retireYearBase
                    retireMonth = inputtedMonth
                }
            }
        }

        println("您的退休年月为$retireYear" + "年"+ "$retireMonth" + "月")
    }

    /** 计算退休年龄的基础值 */
    private fun tuixiuJisuan03CalculateRetirementYearBase(type: String, inputtedYear: Int): Int {
        // The thresholds are the last birth years of the windows that tuixiuJisuan03 checks, so a
        // year past a window always pairs with the raised age.
        return when (type) {
            "男职工" -> if (inputtedYear <= 1976) 60 else 63
            "原法定退休年龄55周岁女职工" -> if (inputtedYear <= 1981) 55 else 58
            "原法定退休年龄50周岁女职工" -> if (inputtedYear <= 1984) 50 else 55
            else -> 0
        }
    }

    /** 计算退休年龄所需的额外月份 */
    private fun tuixiuJisuan03CalculateAdditionalMonths(
        inputtedYear: Int,
        inputtedMonth: Int,
        minYear: Int,
        maxYear: Int,
        intervalMonths: Int
    ): Int {
        // This guard fires only when a caller passes a year outside the window; it shows an error
        // toast and adds no months.
        if (inputtedYear !in minYear..maxYear) {
            toastShort("error: 计算路径错误，$inputtedYear" + "不在$minYear-$maxYear" + "之中")
            return 0
        }
        // Each full birth year after minYear adds 12/intervalMonths months, and each
        // intervalMonths-long slice of the birth year adds one more, starting at 1. With interval
        // 4, May 1970 gives 5*3+1+1 = 17 and December 1976 gives 33+1+2 = 36. With interval 2,
        // December 1984 gives 9*6+1+5 = 60.
        return (inputtedYear - minYear) * (12 / intervalMonths) + 1 + (inputtedMonth - 1) / intervalMonths
    }

    private fun tuixiuJisuan03(inputtedYear: Int, inputtedMonth: Int, type: String) {
        // 计算退休年龄的基础值
        val retireYearBase = tuixiuJisuan03CalculateRetirementYearBase(type, inputtedYear)
        var retireYear = -1
        var retireMonth = -1

        // This value stays 0 for birth years before a window and for unknown types.
        var additionalMonths : Int = 0
        when (type) {
            "男职工" -> {
                if (inputtedYear in 1965..1976) {
                    additionalMonths = tuixiuJisuan03CalculateAdditionalMonths(inputtedYear, inputtedMonth, 1965, 1976, 4)
                    // Subtracting 1 makes the month zero-based, so /12 carries whole years and
                    // %12+1 maps back to 1..12. For May 1970 this gives 5+17-1 = 21, so the year
                    // is 1970+60+1 = 2031 and the month is 21%12+1 = 10.
                    retireMonth = inputtedMonth + additionalMonths - 1
                    retireYear = inputtedYear + retireYearBase + retireMonth / 12
                    retireMonth = retireMonth % 12 + 1
                }else if (inputtedYear > 1976){
                    retireYear = inputtedYear + retireYearBase
                    retireMonth = inputtedMonth
                    additionalMonths = 36
                } else {
                    retireYear = inputtedYear + retireYearBase
                    retireMonth = inputtedMonth
                }
            }

            "原法定退休年龄55周岁女职工" -> {
                if (inputtedYear in 1970..1981) {
                    additionalMonths = tuixiuJisuan03CalculateAdditionalMonths(inputtedYear, inputtedMonth, 1970, 1981, 4)
                    retireMonth = inputtedMonth + additionalMonths - 1
                    retireYear = inputtedYear + retireYearBase + retireMonth / 12
                    retireMonth = retireMonth % 12 + 1
                }else if (inputtedYear > 1981){
                    retireYear = inputtedYear + retireYearBase
                    retireMonth = inputtedMonth
                    additionalMonths = 36
                } else {
                    retireYear = inputtedYear + retireYearBase
                    retireMonth = inputtedMonth
                }
            }

            "原法定退休年龄50周岁女职工" -> {
                if (inputtedYear in 1975..1984) {
                    additionalMonths = tuixiuJisuan03CalculateAdditionalMonths(inputtedYear, inputtedMonth, 1975, 1984, 2)
                    retireMonth = inputtedMonth + additionalMonths - 1
                    retireYear = inputtedYear + retireYearBase + retireMonth / 12
                    retireMonth = retireMonth % 12 + 1
                }else if (inputtedYear > 1984){
                    retireYear = inputtedYear + retireYearBase
                    retireMonth = inputtedMonth
                    // For this category the full delay is 60 months, matching the December 1984
                    // value from the formula.
                    additionalMonths = 60
                } else {
                    retireYear = inputtedYear + retireYearBase
                    retireMonth = inputtedMonth
                }
            }
        }
        // Gives the age in whole years at the retirement month: one year is dropped when the
        // retirement month falls before the birth month. For a 1970-05 birth retiring 2031-10 this
        // gives 2031-1970-1+1 = 61.
        val retireAge = retireYear - inputtedYear - 1 + (if (retireMonth < inputtedMonth) 0 else 1)
        // Values are passed positionally: birth year, birth month, type, age, added months,
        // retirement year, retirement month. Because it goes through putExtra, the type must be
        // Parcelable or Serializable.
        val result = TuixiuResult(inputtedYear,inputtedMonth,type,retireAge,additionalMonths,retireYear,retireMonth)
        // The receiving activity reads the result under the key "result".
        requireActivity().startActivity(Intent(requireActivity(),BasexC1ResultActivity::class.java)
            .putExtra("result", result))
    }
}
