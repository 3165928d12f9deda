package com.evraria.module_main

import android.app.AlertDialog
import android.os.Looper
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.evraria.module_main.activity.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Opens the launcher on the page at index, as a user does by its tab; gives the activity and the page. */
fun <T : Fragment> openPage(index: Int): Pair<MainActivity, T> {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    activity.binding.tlTabs.getTabAt(index)!!.select()
    idle()
    @Suppress("UNCHECKED_CAST")
    return activity to activity.supportFragmentManager.findFragmentByTag("android:switcher:${activity.binding.vpPages.id}:$index") as T
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Taps the item at index of the newest list dialog. */
fun pickItem(index: Int) {
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index)
    idle()
}

/** Types text into the newest dialog's input and confirms it. */
fun confirmInput(text: String) {
    val dialog = ShadowAlertDialog.getLatestAlertDialog()
    (shadowOf(dialog).view as EditText).setText(text)
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    idle()
}

/** Runs the main looper until condition holds, for answers that arrive from another thread. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}
