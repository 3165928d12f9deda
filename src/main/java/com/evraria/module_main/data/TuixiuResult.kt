package com.evraria.module_main.data

import java.io.Serializable

/**
 * All fields are val, so a result is fixed once built. Serializable; every field is an Int or a
 * String.
 */
data class TuixiuResult(
    val birth_year: Int,
    val birth_month: Int,
    val renyuan_type: String,
    val tuixiu_age: Int,
    val tuixiu_yanchiyue_count: Int,
    val tuixiu_year: Int,
    val tuixiu_month: Int
): Serializable {

    override fun toString(): String {
        return "TuixiuResult(birth_year=$birth_year, birth_month=$birth_month, renyuan_type=$renyuan_type, tuixiu_age=$tuixiu_age, tuixiu_yanchiyue_count=$tuixiu_yanchiyue_count, tuixiu_year=$tuixiu_year, tuixiu_month=$tuixiu_month)"
    }
}
