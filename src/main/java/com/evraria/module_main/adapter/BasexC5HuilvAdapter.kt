/*
 * Shows each HuilvUnit's unit field, the currency name, in the item_basex_c5_unit row also used
 * for units; its code is not displayed.
 */
package com.evraria.module_main.adapter

import android.view.View
import com.evraria.lib_base.model.BaseRvAdapter
import com.evraria.module_main.R
import com.evraria.module_main.data.HuilvUnit
import com.evraria.module_main.databinding.ItemBasexC5UnitBinding

/** A currency of the bottom sheet, by its name. */
class BasexC5HuilvAdapter : BaseRvAdapter<HuilvUnit>(R.layout.item_basex_c5_unit) {

    override fun bindData(view: View, data: HuilvUnit) {
        ItemBasexC5UnitBinding.bind(view).tvName.text = data.unit
    }
}
