// Stand-in for the wheel picker library's OptionPicker, which no registry serves: a plain list dialog
// that offers the options and hands the one the user picks to the listener.
package com.github.gzuliyujiang.wheelpicker

import android.app.Activity
import android.app.AlertDialog

fun interface OnOptionPickedListener {
    fun onOptionPicked(position: Int, item: Any?)
}

class OptionPicker(private val activity: Activity) {

    private var data: List<Any?> = emptyList()
    private var defaultValue: Any? = null
    private var listener: OnOptionPickedListener? = null

    fun setData(data: List<*>) {
        this.data = data
    }

    fun setData(vararg data: Any?) {
        this.data = data.toList()
    }

    fun setDefaultValue(value: Any?) {
        defaultValue = value
    }

    fun setOnOptionPickedListener(listener: OnOptionPickedListener) {
        this.listener = listener
    }

    fun show() {
        AlertDialog.Builder(activity)
            .setSingleChoiceItems(data.map { it.toString() }.toTypedArray(), data.indexOf(defaultValue)) { dialog, which ->
                dialog.dismiss()
                listener?.onOptionPicked(which, data[which])
            }
            .show()
    }
}
