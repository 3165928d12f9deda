/*
 * Shows one TuixiuResult taken from the "result" extra as formatted text views, and closes the
 * screen with a toast if none arrived.
 */
package com.evraria.module_main.activity

import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.module_main.data.TuixiuResult
import com.evraria.module_main.databinding.ActivityBasexC1ResultBinding

class BasexC1ResultActivity : BaseViewModelActivity<ActivityBasexC1ResultBinding, BaseViewModel>() {

    override fun createViewModel() = BaseViewModel()

    override fun createViewBinding() = ActivityBasexC1ResultBinding.inflate(layoutInflater)

    override fun initView() {
        // The nullable cast passes a null straight to the check below; an object of another type
        // would still throw.
        val data = getSerializable("result") as TuixiuResult?
        if (data == null) {
            toastShort("缺少参数")
            finish()
            return
        }
        // Only the exact string "男职工" keeps the layout's default title text.
        if (data.renyuan_type != "男职工") {
            binding.tvTitleType.text = "（已选择）"
        }
        binding.tvBirthDate.text = "${data.birth_year}年${data.birth_month}月"
        binding.tvType.text = data.renyuan_type
        binding.tvResult.text = "${data.tuixiu_age}岁退休"
        binding.tvAge.text = "${data.tuixiu_age}岁"
        binding.tvTuixiuDate.text = "${data.tuixiu_year}年${data.tuixiu_month}月"
        binding.tvYanchiyue.text = "${data.tuixiu_yanchiyue_count}个月"
    }
}
