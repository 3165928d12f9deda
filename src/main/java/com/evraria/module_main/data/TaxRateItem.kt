/*
 * Mutable record pairing an integer start-end range with a rate and subNumber.
 */
package com.evraria.module_main.data

data class TaxRateItem(
    var start: Int,
    var end: Int,
    var rate: Double,
    var subNumber: Int,
)
