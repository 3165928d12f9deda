/*
 * A fragment that works out a withheld tax amount from three entered numbers, using a bracket
 * table picked through two option pickers. The category picker sets the list of types and resets
 * the type and table. The type picker then picks one table from the category text and the picked
 * position. The calculate button reads these shared fields and scans the current table. The clear
 * button puts every field and label back to the same defaults the field initialisers use.
 */
package com.evraria.module_main.fragment

import android.text.Editable
import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.github.gzuliyujiang.wheelpicker.OptionPicker
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelFragment
import com.evraria.module_main.data.TaxRateItem
import com.evraria.module_main.data.getTaxRateLabel1
import com.evraria.module_main.data.getTaxRateLabel2
import com.evraria.module_main.data.getTaxRateLabel3
import com.evraria.module_main.data.getTaxRateLabel4
import com.evraria.module_main.data.getTaxRateLabel5
import com.evraria.module_main.data.getTaxRateTargetList
import com.evraria.module_main.data.getTaxRateTypeList1
import com.evraria.module_main.data.getTaxRateTypeList2
import com.evraria.module_main.databinding.FragmentBasexC4GeshuiBinding

/**
 * It uses a plain BaseViewModel and keeps all calculator state in its own fields, so a calculation
 * before any pick uses getTaxRateTypeList1 and getTaxRateLabel1.
 */
class BasexC4GeshuiFragment : BaseViewModelFragment<FragmentBasexC4GeshuiBinding, BaseViewModel>() {

    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun createViewBinding(): FragmentBasexC4GeshuiBinding {
        return FragmentBasexC4GeshuiBinding.inflate(layoutInflater)
    }

    /**
     * The four listeners read the fields each time they run, so picker choices last across
     * calculations until clear resets them.
     */
    override fun initView(view: View) {

        //选择个税分类
        getBinding().rlItem01.setOnClickListener {
            // A new picker is built on each tap, and its options are fetched again from
            // getTaxRateTargetList.
            val mPicker = OptionPicker(requireActivity())
            mPicker.setData(getTaxRateTargetList())
            mPicker.setOnOptionPickedListener { position, item ->
                taxRateTarget = getTaxRateTargetList()[position]
                getBinding().tvItem01.text = "${getTaxRateTargetList()[position]}>"
                // Only index 0 maps to the first type list and getTaxRateLabel1; any other index,
                // e.g. 1, gives getTaxRateTypeList2 and getTaxRateLabel3.
                taxRateTypeList = if (position == 0) {
                    getTaxRateTypeList1()
                } else {
                    getTaxRateTypeList2()
                }
                // Switching category resets the type to the first entry of the new type list, and the
                // table to that type's, so a position from the old list is never reused.
                taxRateType = taxRateTypeList[0]
                taxRateList = if (position == 0) getTaxRateLabel1() else getTaxRateLabel3()
                getBinding().tvItem02.text = "${taxRateType}>"
            }
            mPicker.show()
        }

        //选择个税类型
        getBinding().rlItem02.setOnClickListener {
            val mPicker = OptionPicker(requireActivity())
            // The options are the type list last set by the category picker or by clear, so
            // position indexes that same list.
            mPicker.setData(taxRateTypeList)
            mPicker.setOnOptionPickedListener { position, item ->
                if (taxRateTarget == "个人纳税") {
                    when (position) {
                        0 -> {
                            taxRateList = getTaxRateLabel1()
                        }
                        1 -> {
                            taxRateList = getTaxRateLabel2()
                        }
                    }
                } else {
                    when (position) {
                        0 -> {
                            taxRateList = getTaxRateLabel3()
                        }
                        1 -> {
                            taxRateList = getTaxRateLabel4()
                        }
                        2 -> {
                            taxRateList = getTaxRateLabel5()
                        }
                    }
                }
                taxRateType = taxRateTypeList[position]
                getBinding().tvItem02.text = "${taxRateType}>"
            }
            mPicker.show()
        }

        //计算
        getBinding().rlEnter.setOnClickListener {
            if (getBinding().etItem03.text.toString().toDoubleOrNull() == null) {
                toastShort("请输入应纳税所得额")
                return@setOnClickListener
            }
            if (getBinding().etItem04.text.toString().toDoubleOrNull() == null) {
                toastShort("请输入五险一金个人缴纳部分")
                return@setOnClickListener
            }
            if (getBinding().etItem05.text.toString().toDoubleOrNull() == null) {
                toastShort("请输入专项附加扣除金额")
                return@setOnClickListener
            }
            // The text is parsed again after the checks, and the results are stored in the fields
            // below.
            taxRateNum01 = getBinding().etItem03.text.toString().toDouble() //应纳税所得额
            taxRateNum02 = getBinding().etItem04.text.toString().toDouble() //五险一金
            taxRateNum03 = getBinding().etItem05.text.toString().toDouble() //扣除
            // For example, 80000 - 20000 - 10000 gives 50000.
            val num = taxRateNum01 - taxRateNum02 - taxRateNum03

            // A zero or negative amount skips the table and shows zero with the placeholder
            // labels, as clear does.
            if (num > 0) {
                // If no bracket matches, nothing is written and the previous result stays on
                // screen.
                for (index in taxRateList) {
                    // Brackets are scanned in list order and the first whose end is at or above
                    // num wins, so taxRateList must be sorted by ascending end; an end of -1
                    // marks the open-ended top bracket. Tax is num * rate - subNumber, e.g. num
                    // 50000 with rate 0.1 and subNumber 2520 gives 2480.00.
                    if (num <= index.end || index.end == -1) {
                        getBinding().tvAnswer.text =
                            "应缴税额: ${String.format("%.2f", num * index.rate - index.subNumber)}元"

                        getBinding().tvNum01.text =
                            String.format("%.2f", num)
                        // The rate is shown as a percentage with one decimal, e.g. 0.1 becomes
                        // 10.0%.
                        getBinding().tvNum02.text =
                            "${String.format("%.1f", index.rate * 100)}%"
                        // The quick deduction is printed with toString, without the fixed-decimal
                        // formatting used above.
                        getBinding().tvNum03.text = index.subNumber.toString()

                        LogUtils.d("{ 应纳税所得额: $num, 税率: ${index.rate}, 专项扣除金额: ${index.subNumber} }")
                        break
                    }
                }
            } else {
                getBinding().tvAnswer.text = "应缴税额: 0.00元"
                getBinding().tvNum01.text = "应纳税所得额"
                getBinding().tvNum02.text = "预扣税率"
                getBinding().tvNum03.text = "速算扣除数"
            }
        }

        //清空
        getBinding().tvClear.setOnClickListener {
            // These texts and the state below match the field initialisers, so the screen and the
            // fields stay in step after clearing.
            getBinding().tvAnswer.text = "应缴税额: 0.00元"
            getBinding().tvNum01.text = "应纳税所得额"
            getBinding().tvNum02.text = "预扣税率"
            getBinding().tvNum03.text = "速算扣除数"
            getBinding().tvItem01.text = "个人纳税>"
            getBinding().tvItem02.text = "(年度)综合所得>"

            taxRateTarget = "个人纳税" //个税分类
            taxRateType = "(年度)综合所得" //个税类型
            taxRateTypeList = getTaxRateTypeList1() //个税类型列表
            taxRateList = getTaxRateLabel1() //个税表列表
            // Each input is replaced with a new empty Editable, which the calculate checks then
            // reject until new numbers are typed.
            getBinding().etItem03.text = Editable.Factory.getInstance().newEditable("")
            getBinding().etItem04.text = Editable.Factory.getInstance().newEditable("")
            getBinding().etItem05.text = Editable.Factory.getInstance().newEditable("")
        }
    }

    /**
     * The type picker compares against this exact string to choose between the two sets of tables.
     */
    private var taxRateTarget = "个人纳税" //个税分类
    private var taxRateType = "(年度)综合所得" //个税类型
    /**
     * The category picker, the type picker and clear always set these two lists together.
     */
    var taxRateTypeList: List<String> = getTaxRateTypeList1() //个税类型列表
    var taxRateList: List<TaxRateItem> = getTaxRateLabel1() //个税表列表

    /**
     * These hold the last parsed inputs and are written only by the calculate listener.
     */
    var taxRateNum01: Double = 0.00 //应纳税所得额
    var taxRateNum02: Double = 0.00 //五险一金
    var taxRateNum03: Double = 0.00 //扣除

}
