/*
 * Binds a TuixiuTableItem01 into the shared item_basex_c1_table row. The four birth months stack
 * in one text view and the four retirement months in another, one per line, so line n of both
 * columns belongs together; tuixiu_age and tuixiu_yanchiyue are shown unchanged.
 */
package com.evraria.module_main.adapter

import android.view.View
import com.evraria.lib_base.model.BaseRvAdapter
import com.evraria.module_main.R
import com.evraria.module_main.data.TuixiuTableItem01
import com.evraria.module_main.databinding.ItemBasexC1TableBinding

/** A table row of four birth months and their retirement months. */
class BasexC1TableAdapter01 : BaseRvAdapter<TuixiuTableItem01>(R.layout.item_basex_c1_table) {

    override fun bindData(view: View, data: TuixiuTableItem01) {
        val row = ItemBasexC1TableBinding.bind(view)
        row.tvBirthDate.text = "${data.birth_date_01}\n${data.birth_date_02}\n${data.birth_date_03}\n${data.birth_date_04}"
        row.tvTuixiuAge.text = data.tuixiu_age
        row.tvTuixiuDate.text = "${data.tuixiu_date_01}\n${data.tuixiu_date_02}\n${data.tuixiu_date_03}\n${data.tuixiu_date_04}"
        row.tvYanchiyue.text = data.tuixiu_yanchiyue
    }
}
