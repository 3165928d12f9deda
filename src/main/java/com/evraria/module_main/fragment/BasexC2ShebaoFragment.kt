/*
 * Turns five pairs of user inputs into five contribution amounts and a grand total, one pair per
 * insurance category listed in the dialog messages. Each pair is a base amount, typed into an edit
 * field, and a ratio, chosen from a picker or typed into a custom dialog. Both are held in ten
 * Double fields that start at -1.0 to mean "not entered yet". Text watchers keep the base fields
 * current as the user types, and the ratio pickers write the ratio fields and their labels. The
 * enter button checks all ten fields in a fixed order before it computes anything, and the reset
 * button puts every field and label back to its starting state.
 */
package com.evraria.module_main.fragment

import android.app.AlertDialog
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.View
import android.widget.EditText
import com.github.gzuliyujiang.wheelpicker.OptionPicker
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelFragment
import com.evraria.module_main.databinding.FragmentBasexC2ShebaoBinding

/**
 * Binds the layout through FragmentBasexC2ShebaoBinding and uses the plain BaseViewModel, so all
 * calculator state lives in this fragment's own fields.
 */
class BasexC2ShebaoFragment : BaseViewModelFragment<FragmentBasexC2ShebaoBinding, BaseViewModel>(){

    /**
     * Each _jishu field holds a base amount and each _bili field holds a ratio as a fraction. -1.0
     * is the shared "unset" marker for all ten. The enter button compares against exactly -1.0, so
     * any other value, including 0.0, counts as filled in.
     */
    private var yanglao_jishu:Double = -1.0 // 养老
    /**
     * Stored as a fraction, not a percent: picking "8%" stores 0.08.
     */
    private var yanglao_bili:Double = -1.0

    private var yiliao_jishu:Double = -1.0 // 医疗
    private var yiliao_bili:Double = -1.0

    private var shiye_jishu:Double = -1.0 // 失业
    private var shiye_bili:Double = -1.0

    private var gongshang_jishu:Double = -1.0 // 工伤
    /**
     * This category's presets include "0%", so 0.0 is a real, selectable value here and is kept
     * distinct from the -1.0 unset marker.
     */
    private var gongshang_bili:Double = -1.0

    private var shengyu_jishu:Double = -1.0 // 生育
    private var shengyu_bili:Double = -1.0

    /**
     * Returns a bare BaseViewModel; no view-model logic takes part in the calculation.
     */
    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun createViewBinding(): FragmentBasexC2ShebaoBinding {
        // Inflates with the fragment's layoutInflater and no parent, so the base class owns
        // attaching the returned root.
        return FragmentBasexC2ShebaoBinding.inflate(layoutInflater)
    }

    /**
     * Only registers listeners; no value is computed until rlEnter is tapped. The five category
     * blocks follow the same pattern: a base watcher, then a ratio picker with a custom option and
     * two presets.
     */
    override fun initView(view: View) {
        // 1.养老
        binding.etYanglaoJishu.addTextChangedListener(object:TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Re-parses the whole field after every edit. Empty or unparsable text, such as ""
                // or ".", falls back to -1.0, so clearing the field marks the base as unset again.
                yanglao_jishu = binding.etYanglaoJishu.text.toString().toDoubleOrNull() ?: -1.0
            }
        })

        binding.tvYanglaoBili.setOnClickListener {
            // A new picker is built on each tap, so no picker state carries over between taps.
            val picker = OptionPicker(requireActivity())
            // The entry order fixes the picker positions: 0 opens the custom dialog, and 1 and 2
            // map to the first and second preset in the when below.
            picker.setData("自定义比例","8%","15%")
            picker.setOnOptionPickedListener { position: Int, _: Any? ->
                when(position) {
                    0->{ //自定义比例
                        val et = EditText(requireContext())
                        // Limits typed characters to digits and '.', but the text can still hold
                        // several dots. That text fails to parse and is handled below.
                        et.filters = arrayOf<InputFilter>(DigitsKeyListener.getInstance("0123456789."))
                        val alertDialog = AlertDialog.Builder(context).apply {
                            setMessage("请输入自定义比例(输入0.05表示5%):")
                            setView(et)
                            setPositiveButton("确定") { _, _ ->
                                val arg = et.text.toString().toDoubleOrNull()
                                // A null parse, for example from empty text or "0.0.5", does
                                // nothing: no toast appears and the previous ratio and label stay
                                // as they were.
                                arg?.let {
                                    // Only values above 1 are rejected, so exactly 1 (100%) is
                                    // accepted. A value of 1.5 shows the toast and leaves the
                                    // ratio unchanged.
                                    if(it>1){
                                        toastShort("比例输入过大，请不要超过100%")
                                    }else{
                                        yanglao_bili = it
                                        // Shows the fraction as a two-decimal percent with a
                                        // trailing ">": 0.05 becomes "5.00%>". Every ratio label
                                        // in the fragment uses this format.
                                        binding.tvYanglaoBili.text = "${String.format("%.2f",yanglao_bili*100)}%>"
                                    }
                                }
                            }
                            // Cancelling leaves the ratio field and its label unchanged.
                            setNegativeButton("取消"){ dialog,_->
                                dialog.cancel()
                            }
                        }.create()
                        alertDialog.show()
                    }
                    1->{
                        // The stored fraction matches the picker label at position 1 ("8%").
                        yanglao_bili=0.08
                        binding.tvYanglaoBili.text = "${String.format("%.2f",yanglao_bili*100)}%>"
                    }
                    2->{
                        yanglao_bili=0.15
                        binding.tvYanglaoBili.text = "${String.format("%.2f",yanglao_bili*100)}%>"
                    }
                }
            }
            picker.show()
        }

        // 2.医疗
        binding.etYiliaoJishu.addTextChangedListener(object:TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Same parse-or-unset rule as the first base field, applied to this category's own
                // field.
                yiliao_jishu = binding.etYiliaoJishu.text.toString().toDoubleOrNull() ?: -1.0
            }
        })

        binding.tvYiliaoBili.setOnClickListener {
            val picker = OptionPicker(requireActivity())
            // Position 1 stores 0.005 and position 2 stores 0.015, matching the "0.5%" and "1.5%"
            // labels.
            picker.setData("自定义比例","0.5%","1.5%")
            picker.setOnOptionPickedListener { position: Int, _: Any? ->
                when(position) {
                    0->{ //自定义比例
                        val et = EditText(requireContext())
                        et.filters = arrayOf<InputFilter>(DigitsKeyListener.getInstance("0123456789."))
                        val alertDialog = AlertDialog.Builder(context).apply {
                            setMessage("请输入自定义比例(输入0.05表示5%):")
                            setView(et)
                            setPositiveButton("确定") { _, _ ->
                                val arg = et.text.toString().toDoubleOrNull()
                                arg?.let {
                                    if(it>1){
                                        toastShort("比例输入过大，请不要超过100%")
                                    }else{
                                        yiliao_bili = it
                                        // 0.005 × 100 formats as "0.50%>", so two decimals are
                                        // enough for the half-percent presets.
                                        binding.tvYiliaoBili.text = "${String.format("%.2f",yiliao_bili*100)}%>"
                                    }
                                }
                            }
                            setNegativeButton("取消"){ dialog,_->
                                dialog.cancel()
                            }
                        }.create()
                        alertDialog.show()
                    }
                    1->{
                        yiliao_bili=0.005
                        binding.tvYiliaoBili.text = "${String.format("%.2f",yiliao_bili*100)}%>"
                    }
                    2->{
                        yiliao_bili=0.015
                        binding.tvYiliaoBili.text = "${String.format("%.2f",yiliao_bili*100)}%>"
                    }
                }
            }
            picker.show()
        }

        // 3.失业
        binding.etShiyeJishu.addTextChangedListener(object:TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                shiye_jishu = binding.etShiyeJishu.text.toString().toDoubleOrNull() ?: -1.0
            }
        })

        binding.tvShiyeBili.setOnClickListener {
            val picker = OptionPicker(requireActivity())
            // Presets map to 0.002 and 0.008. At two decimals these display as "0.20%>" and
            // "0.80%>".
            picker.setData("自定义比例","0.2%","0.8%")
            picker.setOnOptionPickedListener { position: Int, _: Any? ->
                when(position) {
                    0->{ //自定义比例
                        val et = EditText(requireContext())
                        et.filters = arrayOf<InputFilter>(DigitsKeyListener.getInstance("0123456789."))
                        val alertDialog = AlertDialog.Builder(context).apply {
                            setMessage("请输入自定义比例(输入0.05表示5%):")
                            setView(et)
                            setPositiveButton("确定") { _, _ ->
                                val arg = et.text.toString().toDoubleOrNull()
                                arg?.let {
                                    if(it>1){
                                        toastShort("比例输入过大，请不要超过100%")
                                    }else{
                                        shiye_bili = it
                                        binding.tvShiyeBili.text = "${String.format("%.2f",shiye_bili*100)}%>"
                                    }
                                }
                            }
                            setNegativeButton("取消"){ dialog,_->
                                dialog.cancel()
                            }
                        }.create()
                        alertDialog.show()
                    }
                    1->{
                        shiye_bili=0.002
                        binding.tvShiyeBili.text = "${String.format("%.2f",shiye_bili*100)}%>"
                    }
                    2->{
                        shiye_bili=0.008
                        binding.tvShiyeBili.text = "${String.format("%.2f",shiye_bili*100)}%>"
                    }
                }
            }
            picker.show()
        }

        // 4.工伤
        binding.etGongshangJishu.addTextChangedListener(object:TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                gongshang_jishu = binding.etGongshangJishu.text.toString().toDoubleOrNull() ?: -1.0
            }
        })

        binding.tvGongshangBili.setOnClickListener {
            val picker = OptionPicker(requireActivity())
            // The first preset here is "0%", which stores 0.0. That is a valid ratio and gives a
            // zero contribution.
            picker.setData("自定义比例","0%","0.2%")
            picker.setOnOptionPickedListener { position: Int, _: Any? ->
                when(position) {
                    0->{ //自定义比例
                        val et = EditText(requireContext())
                        et.filters = arrayOf<InputFilter>(DigitsKeyListener.getInstance("0123456789."))
                        val alertDialog = AlertDialog.Builder(context).apply {
                            setMessage("请输入自定义比例(输入0.05表示5%):")
                            setView(et)
                            setPositiveButton("确定") { _, _ ->
                                val arg = et.text.toString().toDoubleOrNull()
                                arg?.let {
                                    if(it>1){
                                        toastShort("比例输入过大，请不要超过100%")
                                    }else{
                                        gongshang_bili = it
                                        binding.tvGongshangBili.text = "${String.format("%.2f",gongshang_bili*100)}%>"
                                    }
                                }
                            }
                            setNegativeButton("取消"){ dialog,_->
                                dialog.cancel()
                            }
                        }.create()
                        alertDialog.show()
                    }
                    1->{
                        // Sets an explicit 0.0, so the enter button's unset check passes for this
                        // category.
                        gongshang_bili=0.0
                        binding.tvGongshangBili.text = "${String.format("%.2f",gongshang_bili*100)}%>"
                    }
                    2->{
                        gongshang_bili=0.002
                        binding.tvGongshangBili.text = "${String.format("%.2f",gongshang_bili*100)}%>"
                    }
                }
            }
            picker.show()
        }

        // 5.生育
        binding.etShengyuJishu.addTextChangedListener(object:TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                shengyu_jishu = binding.etShengyuJishu.text.toString().toDoubleOrNull() ?: -1.0
            }
        })

        binding.tvShengyuBili.setOnClickListener {
            val picker = OptionPicker(requireActivity())
            // Presets map to 0.0 and 0.005. As with the category above, choosing 0% counts as
            // filled in.
            picker.setData("自定义比例","0%","0.5%")
            picker.setOnOptionPickedListener { position: Int, _: Any? ->
                when(position) {
                    0->{ //自定义比例
                        val et = EditText(requireContext())
                        et.filters = arrayOf<InputFilter>(DigitsKeyListener.getInstance("0123456789."))
                        val alertDialog = AlertDialog.Builder(context).apply {
                            setMessage("请输入自定义比例(输入0.05表示5%):")
                            setView(et)
                            setPositiveButton("确定") { _, _ ->
                                val arg = et.text.toString().toDoubleOrNull()
                                arg?.let {
                                    if(it>1){
                                        toastShort("比例输入过大，请不要超过100%")
                                    }else{
                                        shengyu_bili = it
                                        binding.tvShengyuBili.text = "${String.format("%.2f",shengyu_bili*100)}%>"
                                    }
                                }
                            }
                            setNegativeButton("取消"){ dialog,_->
                                dialog.cancel()
                            }
                        }.create()
                        alertDialog.show()
                    }
                    1->{
                        // Same as the other zero preset: the result dialog will list this
                        // category's contribution as "0.00".
                        shengyu_bili=0.0
                        binding.tvShengyuBili.text = "${String.format("%.2f",shengyu_bili*100)}%>"
                    }
                    2->{
                        shengyu_bili=0.005
                        binding.tvShengyuBili.text = "${String.format("%.2f",shengyu_bili*100)}%>"
                    }

                }
            }
            picker.show()
        }

        // Checks run in a fixed order, base before ratio, category by category. Only the first
        // missing value gets a toast, and the click then returns without computing.
        binding.rlEnter.setOnClickListener {
            // This compares doubles for exact equality, which works because the unset value is
            // always assigned as the literal -1.0.
            if(yanglao_jishu == -1.0){
                toastShort("请填写养老保险缴费基数")
                return@setOnClickListener
            }
            if(yanglao_bili == -1.0){
                toastShort("请填写养老保险缴费比例")
                return@setOnClickListener
            }
            if(yiliao_jishu == -1.0){
                toastShort("请填写医疗保险缴费基数")
                return@setOnClickListener
            }
            if(yiliao_bili == -1.0){
                toastShort("请填写医疗保险缴费比例")
                return@setOnClickListener
            }
            if(shiye_jishu == -1.0){
                toastShort("请填写失业保险缴费基数")
                return@setOnClickListener
            }
            if(shiye_bili == -1.0){
                toastShort("请填写失业保缴费比例")
                return@setOnClickListener
            }
            if(gongshang_jishu == -1.0){
                toastShort("请填写工伤保险缴费基数")
                return@setOnClickListener
            }
            if(gongshang_bili == -1.0){
                toastShort("请填写工伤保险缴费比例")
                return@setOnClickListener
            }
            if(shengyu_jishu == -1.0){
                toastShort("请填写生育保险缴费基数")
                return@setOnClickListener
            }
            if(shengyu_bili == -1.0){
                toastShort("请填写生育保险缴费比例")
                return@setOnClickListener
            }
            // 五险
            val yanglao_shexian:String = String.format("%.2f",yanglao_jishu * yanglao_bili)
            val yiliao_shexian:String = String.format("%.2f",yiliao_jishu * yiliao_bili)
            val shiye_shexian:String = String.format("%.2f",shiye_jishu * shiye_bili)
            val gongshang_shexian:String = String.format("%.2f",gongshang_jishu * gongshang_bili)
            val shengyu_shexian:String = String.format("%.2f",shengyu_jishu * shengyu_bili)
            // The total is formatted from the unrounded products, not from the five formatted
            // strings above, so it can differ by a cent from the sum of the displayed lines. With
            // every base at 5000 and ratios of 8%, 0.5%, 0.2%, 0% and 0%, the lines read 400.00,
            // 25.00, 10.00, 0.00 and 0.00, and the total reads 435.00.
            val zong:String = String.format("%.2f",yanglao_jishu * yanglao_bili
                    + yiliao_jishu * yiliao_bili
                    + shiye_jishu * shiye_bili
                    + gongshang_jishu * gongshang_bili
                    + shengyu_jishu * shengyu_bili)
            // Builds one line per category in the same order as the validation, then a separator
            // line and the total line. The AlertDialog shows the newlines as line breaks.
            var message = "[养老保险]需缴费${yanglao_shexian}\n"
            message+= "[医疗保险]需缴费${yiliao_shexian}\n"
            message+="[失业保险]需缴费${shiye_shexian}\n"
            message+="[工伤保险]需缴费${gongshang_shexian}\n"
            message+="[生育保险]需缴费${shengyu_shexian}\n"
            message+="------------------------------\n"
            message+="一共需缴费${zong}\n"
            // A new result dialog is created on each tap. Its single button only dismisses it, and
            // no result is stored.
            val alertDialog = AlertDialog.Builder(context).apply {
                setTitle("社保缴费计算结果")
                setMessage(message)
                setPositiveButton("确认"){dialog,_->
                    dialog.dismiss()
                }
            }.create()
            alertDialog.show()
        }

        // Resets each category's base field, ratio field, edit text and label, then scrolls back
        // to the top.
        binding.tvReset.setOnClickListener {
            yanglao_jishu = -1.0; yanglao_bili = -1.0
            // setText("") also fires the base field's TextWatcher, which parses the empty text to
            // -1.0. That matches the value assigned on the line above.
            binding.etYanglaoJishu.setText("")
            // Restores the placeholder label. It keeps the same trailing ">" as the formatted
            // percent labels.
            binding.tvYanglaoBili.text="请选择>"
            yiliao_jishu = -1.0; yiliao_bili = -1.0
            binding.etYiliaoJishu.setText("")
            binding.tvYiliaoBili.text="请选择>"
            shiye_jishu = -1.0; shiye_bili = -1.0
            binding.etShiyeJishu.setText("")
            binding.tvShiyeBili.text="请选择>"
            gongshang_jishu = -1.0; gongshang_bili = -1.0
            binding.etGongshangJishu.setText("")
            binding.tvGongshangBili.text="请选择>"
            shengyu_jishu = -1.0; shengyu_bili = -1.0
            binding.etShengyuJishu.setText("")
            binding.tvShengyuBili.text="请选择>"
            // Scrolls viewNsvShebao to its top edge, so the first input is in view after a reset.
            binding.viewNsvShebao.fullScroll(View.FOCUS_UP)
        }
    }



}
