/*
 * Keeps one MainA0DataEntity as the form's state for as long as the fragment lives. Each row opens
 * a picker or dialog that writes one field, after which showInputData redraws every label and
 * shows only the rows the chosen loan type and way need. A rate comes from a date-then-option pick
 * or a typed percentage. The enter row parses the visible amounts and starts BasexC3ResultActivity
 * with a copy of the entity.
 */
package com.evraria.module_main.fragment

import android.app.AlertDialog
import android.content.Intent
import android.text.InputFilter
import android.text.method.DigitsKeyListener
import android.view.View
import android.widget.EditText
import androidx.core.view.isVisible
import com.github.gzuliyujiang.wheelpicker.DatePicker
import com.github.gzuliyujiang.wheelpicker.OptionPicker
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelFragment
import com.evraria.module_main.activity.BasexC3ResultActivity
import com.evraria.module_main.data.MainA0DataEntity
import com.evraria.module_main.data.rateDataList1
import com.evraria.module_main.data.rateDataList2
import com.evraria.module_main.data.rateDataList3
import com.evraria.module_main.data.rateDataList4
import com.evraria.module_main.data.rateDataList5
import com.evraria.module_main.data.rateDataList6
import com.evraria.module_main.databinding.FragmentBasexC3FangdaiBinding

/**
 * Mortgage input: fills a MainA0DataEntity and opens BasexC3ResultActivity with it under "inputData".
 */
class BasexC3FangdaiFragment : BaseViewModelFragment<FragmentBasexC3FangdaiBinding, BaseViewModel>() {

    private val inputData = MainA0DataEntity()

    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun createViewBinding(): FragmentBasexC3FangdaiBinding {
        return FragmentBasexC3FangdaiBinding.inflate(layoutInflater)
    }

    override fun initView(view: View) {
        showInputData()
        binding.rlDaikuanleibie.setOnClickListener {
            val types = listOf("商业房贷", "公积金贷款", "组合贷款")
            // pick reports a position, and the callback maps it back through the same list, so
            // these strings must match what showInputData and the rate rows compare against.
            pick(types, inputData.daikuanleibie) { inputData.daikuanleibie = types[it] }
        }
        binding.rlJisuanfangshi.setOnClickListener {
            val ways = listOf("根据贷款金额计算", "根据房屋总价计算")
            pick(ways, inputData.jisuanfangshi) { inputData.jisuanfangshi = ways[it] }
        }
        binding.rlShoufuchengshu.setOnClickListener {
            // Positions 0 to 8 become 1 to 9 through it + 1, so picking 3成 at position 2 stores 3;
            // the current value is formatted the same way so the wheel can open on it.
            pick((1..9).map { "${it}成" }, "${inputData.shoufuchengshu}成") { inputData.shoufuchengshu = it + 1 }
        }
        binding.rlLilvsuanfa.setOnClickListener {
            val ways = listOf("基准利率", "LPR")
            pick(ways, inputData.lilvsuanfa) { inputData.lilvsuanfa = ways[it] }
        }
        // A rate is picked by its date first, then by one of that date's options.
        binding.rlShangdaililv.setOnClickListener {
            // The list pair depends on lilvsuanfa at tap time: LPR uses rateDataList3 and 4, any
            // other value 1 and 2; a stored rate stays when lilvsuanfa changes later.
            if (inputData.lilvsuanfa == "LPR") {
                pickRate(rateDataList3, rateDataList4) { inputData.shangdaililv = it }
            } else {
                pickRate(rateDataList1, rateDataList2) { inputData.shangdaililv = it }
            }
        }
        binding.rlGongjijinlilv.setOnClickListener {
            pickRate(rateDataList5, rateDataList6) { inputData.gongjijinlilv = it }
        }
        binding.rlShangdaianjienianshu.setOnClickListener {
            // Positions 0 to 29 become 1 to 30 years, so position 19 stores 20.
            pick((1..30).map { "${it}年" }, "${inputData.shangdaianjienianshu}年") { inputData.shangdaianjienianshu = it + 1 }
        }
        binding.rlGongjijinanjienianshu.setOnClickListener {
            pick((1..30).map { "${it}年" }, "${inputData.gongjijinanjienianshu}年") { inputData.gongjijinanjienianshu = it + 1 }
        }
        binding.rlShoucihuankuanshijian.setOnClickListener {
            val picker = DatePicker(requireActivity())
            val wheelLayout = picker.wheelLayout
            // 1: year-month mode
            wheelLayout.setDateMode(1)
            wheelLayout.setRange(DateEntity.target(2000, 1, 1), DateEntity.target(2060, 12, 31))
            wheelLayout.setDefaultValue(DateEntity.target(inputData.shoucihuankuanshijian_year, inputData.shoucihuankuanshijian_month, 1))
            wheelLayout.setDateLabel("年", "月", "")
            picker.setOnDatePickedListener { year, month, _ ->
                inputData.shoucihuankuanshijian_year = year
                inputData.shoucihuankuanshijian_month = month
                // This picker doesn't go through pick, so it redraws the labels itself.
                showInputData()
            }
            picker.show()
        }

        binding.rlEnter.setOnClickListener {
            // Only the amounts shown for the chosen category and way are read.
            if (binding.rlShangdaizonge.isVisible) {
                inputData.shangdaizonge = binding.etShangdaizonge.text.toString().toDoubleOrNull()
                    ?: return@setOnClickListener toastShort("请输入商业贷款金额")
            }
            if (binding.rlGongjijindai.isVisible) {
                inputData.gongjijindai = binding.etGongjijindai.text.toString().toDoubleOrNull()
                    ?: return@setOnClickListener toastShort("请输入公积金贷款金额")
            }
            if (binding.rlFangwuzongjia.isVisible) {
                inputData.fangwuzongjia = binding.etFangwuzongjia.text.toString().toDoubleOrNull()
                    ?: return@setOnClickListener toastShort("请输入房屋总价")
            }
            // copy() sends an entity separate from the form's, so picks made after this click
            // don't change the one in the intent.
            requireActivity().startActivity(Intent(requireActivity(), BasexC3ResultActivity::class.java)
                .putExtra("inputData", inputData.copy()))
        }
    }

    /** Shows the choices, and the rows that the chosen category and way need. */
    private fun showInputData() {
        binding.tvDaikuanleibie.text = "${inputData.daikuanleibie}>"
        binding.tvJisuanfangshi.text = "${inputData.jisuanfangshi}>"
        binding.tvShoufuchengshu.text = "${inputData.shoufuchengshu}成>"
        binding.tvLilvsuanfa.text = "${inputData.lilvsuanfa}>"
        // Rates are stored as fractions and shown as percentages to two places: 0.045 shows as
        // 4.50%>.
        binding.tvShangdaililv.text = "${String.format("%.2f", inputData.shangdaililv * 100)}%>"
        binding.tvGongjijinlilv.text = "${String.format("%.2f", inputData.gongjijinlilv * 100)}%>"
        binding.tvShangdaianjienianshu.text = "${inputData.shangdaianjienianshu}年>"
        binding.tvGongjijinanjienianshu.text = "${inputData.gongjijinanjienianshu}年>"
        binding.tvShoucihuankuanshijian.text = "${inputData.shoucihuankuanshijian_year}年${inputData.shoucihuankuanshijian_month}月>"
        // A combined loan always takes both amounts; the house price applies to a single loan.
        val zuhe = inputData.daikuanleibie == "组合贷款"
        // For 商业房贷 with 根据房屋总价计算, byPrice is true, so rlFangwuzongjia and rlShoufuchengshu show
        // and both amount rows hide; for 组合贷款 byPrice is always false.
        val byPrice = !zuhe && inputData.jisuanfangshi == "根据房屋总价计算"
        binding.rlJisuanfangshi.isVisible = !zuhe
        binding.rlShangdaizonge.isVisible = zuhe || (inputData.daikuanleibie == "商业房贷" && !byPrice)
        binding.rlGongjijindai.isVisible = zuhe || (inputData.daikuanleibie == "公积金贷款" && !byPrice)
        binding.rlFangwuzongjia.isVisible = byPrice
        binding.rlShoufuchengshu.isVisible = byPrice
        binding.llShangdai.isVisible = inputData.daikuanleibie != "公积金贷款"
        binding.llGongjijin.isVisible = inputData.daikuanleibie != "商业房贷"
    }

    /**
     * Every option pick ends in showInputData after onPicked, so callers only store the value;
     * selected is the entry the wheel starts on.
     */
    private fun pick(options: List<String>, selected: String, onPicked: (Int) -> Unit) {
        val picker = OptionPicker(requireActivity())
        picker.setData(options)
        picker.setDefaultValue(selected)
        picker.setOnOptionPickedListener { position, _ ->
            onPicked(position)
            showInputData()
        }
        picker.show()
    }

    /**
     * An option's rate is the percentage in its brackets, as a fraction: 1.3倍(6.37%) gives 0.0637.
     * The first option of every date asks for the rate.
     */
    private fun pickRate(dates: List<String>, options: List<List<String>>, onRate: (Double) -> Unit) {
        // The second picker opens only once a date is chosen, and it reads options[dateIndex], so
        // options needs one list per entry of dates, in the same order.
        pick(dates, "") { dateIndex ->
            pick(options[dateIndex], "") { position ->
                if (position == 0) {
                    askRate(onRate)
                } else {
                    // Any option after the first needs a bracketed number followed by %, or find
                    // returns null and !! throws; only the first such bracket is read.
                    onRate(Regex("""\(([\d.]+)%\)""").find(options[dateIndex][position])!!.groupValues[1].toDouble() / 100)
                }
            }
        }
    }

    private fun askRate(onRate: (Double) -> Unit) {
        val et = EditText(requireContext())
        et.filters = arrayOf<InputFilter>(DigitsKeyListener.getInstance("0123456789."))
        val alertDialog = AlertDialog.Builder(context).apply {
            setMessage("请输入自定义利率(输入4.9表示4.9%):")
            setView(et)
            setPositiveButton("确定") { _, _ ->
                et.text.toString().toDoubleOrNull()?.let {
                    // The input is a percentage: 4.9 stores 0.049. Above 100 only a toast appears
                    // and the old rate stays; exactly 100 is accepted as 1.0.
                    if (it > 100) {
                        toastShort("利率输入过大，请不要超过100%")
                    } else {
                        onRate(it / 100)
                        // Needed here because the redraw in pick ran when this dialog opened,
                        // before any rate was typed.
                        showInputData()
                    }
                }
            }
            setNegativeButton("取消") { dialog, _ ->
                dialog.cancel()
            }
        }.create()
        alertDialog.show()
    }
}
