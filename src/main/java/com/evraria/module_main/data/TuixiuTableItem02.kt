/*
 * Holds a shorter row: two birth_date and two tuixiu_date strings, plus tuixiu_age and
 * tuixiu_yanchiyue.
 */
package com.evraria.module_main.data

data class TuixiuTableItem02(
    val birth_date_01: String,
    val birth_date_02: String,
    val tuixiu_age: String,
    val tuixiu_date_01: String,
    val tuixiu_date_02: String,
    val tuixiu_yanchiyue: String
)
