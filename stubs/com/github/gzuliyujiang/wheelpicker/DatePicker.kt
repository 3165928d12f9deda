// Stand-in for the wheel picker library's DatePicker, which no registry serves: plain list dialogs that
// offer the years of the set range, then the months, and hand the pick to the listener.
package com.github.gzuliyujiang.wheelpicker

import android.app.Activity
import android.app.AlertDialog
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity

fun interface OnDatePickedListener {
    fun onDatePicked(year: Int, month: Int, day: Int)
}

class DateWheelLayout {
    internal var start = DateEntity.target(1900, 1, 1)
    internal var end = DateEntity.target(2100, 12, 31)
    internal var selected: DateEntity? = null
    internal var labels = arrayOf("", "", "")

    /** Only the year-month mode (1) is offered. */
    fun setDateMode(mode: Int) {}

    fun setRange(start: DateEntity, end: DateEntity) {
        this.start = start
        this.end = end
    }

    fun setDefaultValue(value: DateEntity) {
        selected = value
    }

    fun setDateLabel(year: String, month: String, day: String) {
        labels = arrayOf(year, month, day)
    }
}

class DatePicker(private val activity: Activity) {

    val wheelLayout = DateWheelLayout()
    private var listener: OnDatePickedListener? = null

    /** The plain dialog takes its own width. */
    fun setBodyWidth(width: Int) {}

    fun setOnDatePickedListener(listener: OnDatePickedListener) {
        this.listener = listener
    }

    fun show() {
        val layout = wheelLayout
        val years = (layout.start.year..layout.end.year).toList()
        val picked = layout.selected ?: layout.start
        AlertDialog.Builder(activity)
            .setSingleChoiceItems(years.map { "$it${layout.labels[0]}" }.toTypedArray(), years.indexOf(picked.year)) { yearDialog, yearIndex ->
                yearDialog.dismiss()
                val year = years[yearIndex]
                val months = (1..12).filter {
                    (year > layout.start.year || it >= layout.start.month) && (year < layout.end.year || it <= layout.end.month)
                }
                AlertDialog.Builder(activity)
                    .setSingleChoiceItems(months.map { "$it${layout.labels[1]}" }.toTypedArray(), months.indexOf(picked.month)) { monthDialog, monthIndex ->
                        monthDialog.dismiss()
                        listener?.onDatePicked(year, months[monthIndex], picked.day)
                    }
                    .show()
            }
            .show()
    }
}
