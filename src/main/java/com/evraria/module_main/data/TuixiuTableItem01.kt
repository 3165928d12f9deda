/*
 * Holds one table row whose ten fields are all plain String values, with no parsing or checks.
 */
package com.evraria.module_main.data

/**
 * Kotlin generates equals, hashCode and copy from all ten fields.
 */
data class TuixiuTableItem01(
    val birth_date_01: String,
    val birth_date_02: String,
    val birth_date_03: String,
    val birth_date_04: String,
    val tuixiu_age: String,
    val tuixiu_date_01: String,
    val tuixiu_date_02: String,
    val tuixiu_date_03: String,
    val tuixiu_date_04: String,
    val tuixiu_yanchiyue: String
)
