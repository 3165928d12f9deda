// Stand-in for the wheel picker library's DateEntity, which no registry serves: a year, month and day.
package com.github.gzuliyujiang.wheelpicker.entity

class DateEntity(val year: Int, val month: Int, val day: Int) {

    companion object {
        @JvmStatic
        fun target(year: Int, month: Int, day: Int) = DateEntity(year, month, day)
    }
}
