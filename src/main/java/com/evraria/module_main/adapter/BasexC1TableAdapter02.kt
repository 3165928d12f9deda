/*
 * Uses the same row layout as BasexC1TableAdapter01, here for TuixiuTableItem02: two birth months
 * and two retirement months stack on two lines each, so the first lines match and the second lines
 * match; tuixiu_age and tuixiu_yanchiyue are shown unchanged.
 */
package com.evraria.module_main.adapter

import android.view.View
import com.evraria.lib_base.model.BaseRvAdapter
import com.evraria.module_main.R
import com.evraria.module_main.data.TuixiuTableItem02
import com.evraria.module_main.databinding.ItemBasexC1TableBinding

/** A table row of two birth months and their retirement months. */
class BasexC1TableAdapter02 : BaseRvAdapter<TuixiuTableItem02>(R.layout.item_basex_c1_table) {

    override fun bindData(view: View, data: TuixiuTableItem02) {
        val row = ItemBasexC1TableBinding.bind(view)
        row.tvBirthDate.text = "${data.birth_date_01}\n${data.birth_date_02}"
        row.tvTuixiuAge.text = data.tuixiu_age
        row.tvTuixiuDate.text = "${data.tuixiu_date_01}\n${data.tuixiu_date_02}"
        row.tvYanchiyue.text = data.tuixiu_yanchiyue
    }
}
