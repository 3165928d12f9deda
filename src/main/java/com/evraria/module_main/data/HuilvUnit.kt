package com.evraria.module_main.data

/** A currency of 汇率币种.json: its name and its code. */
data class HuilvUnit(
    val unit: String,
    val code: String
)
