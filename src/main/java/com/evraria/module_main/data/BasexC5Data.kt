/*
 * Parses the 汇率币种.json asset once, when this file's top-level property is first accessed, into a
 * list of HuilvUnit.
 */
package com.evraria.module_main.data

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ResourceUtils

val huilvList: List<HuilvUnit> = GsonUtils.getGson().fromJson(
        ResourceUtils.readAssets2String("汇率币种.json"),
        GsonUtils.getListType(HuilvUnit::class.java)
)
