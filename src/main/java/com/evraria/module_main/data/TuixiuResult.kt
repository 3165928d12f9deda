/*
 * Immutable, Serializable value of birth year and month, renyuan_type and four integer tuixiu
 * fields.
 */
package com.evraria.module_main.data

import java.io.Serializable

data class TuixiuResult(
    val birth_year: Int,
    val birth_month: Int,
    val renyuan_type: String,
    val tuixiu_age: Int,
    val tuixiu_yanchiyue_count: Int,
    val tuixiu_year: Int,
    val tuixiu_month: Int
): Serializable
