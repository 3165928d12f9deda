/*
 * Shows only the name of each ResultDanweiUnitEntity in the shared item_basex_c5_unit row; its
 * unit field never reaches the view.
 */
package com.evraria.module_main.adapter

import android.view.View
import com.evraria.lib_base.model.BaseRvAdapter
import com.evraria.module_main.R
import com.evraria.module_main.api.ResultDanweiUnitEntity
import com.evraria.module_main.databinding.ItemBasexC5UnitBinding

/** A unit of the bottom sheet, by its name. */
class BasexC5DanweiAdapter : BaseRvAdapter<ResultDanweiUnitEntity>(R.layout.item_basex_c5_unit) {

    override fun bindData(view: View, data: ResultDanweiUnitEntity) {
        ItemBasexC5UnitBinding.bind(view).tvName.text = data.name
    }
}
