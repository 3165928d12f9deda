package com.evraria.module_main.adapter

import android.graphics.Color
import android.view.View
import com.evraria.lib_base.model.BaseRvAdapter
import com.evraria.module_main.R
import com.evraria.module_main.data.ResultItem
import com.evraria.module_main.databinding.ItemBasexC3ResultBinding

/** A month of the repayment schedule; a row whose qishu is a year, such as "2024年", heads that year. */
class BasexC3ResultAdapter : BaseRvAdapter<ResultItem>(R.layout.item_basex_c3_result) {

    override fun bindData(view: View, data: ResultItem) {
        val row = ItemBasexC3ResultBinding.bind(view)
        val isYear = data.qishu.endsWith("年")
        view.setBackgroundColor(if (isYear) Color.parseColor("#FFE3F2FD") else Color.TRANSPARENT)
        row.tvQishu.text = data.qishu
        row.tvYuebenjin.text = if (isYear) "" else String.format("%.2f", data.yuebenjin)
        row.tvYuelixi.text = if (isYear) "" else String.format("%.2f", data.yuelixi)
        row.tvYuegong.text = if (isYear) "" else String.format("%.2f", data.yuegong)
    }
}
