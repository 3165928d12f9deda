/*
 * Mutable row of one string label and three double amounts.
 */
package com.evraria.module_main.data

data class ResultItem (
    var qishu: String,
    var yuebenjin: Double,
    var yuelixi: Double,
    var yuegong: Double,
    )
