/*
 * Opens MainActivity and checks its six tool tabs. It then checks that selecting a tab moves the
 * pager and resumes the matching fragment, and that the pager's swipe direction refuses movement
 * the wrong way.
 */
package com.evraria.module_main

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import com.evraria.module_main.activity.MainActivity
import com.evraria.module_main.fragment.BasexC3FangdaiFragment
import com.evraria.module_main.utils.DirectionalSwipeableViewPager
import com.evraria.module_main.utils.DirectionalSwipeableViewPager.SwipeDirection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val pager = activity.binding.vpPages

    @Test
    fun opensTheToolPagesAndATabShowsItsPage() {
        val tabs = activity.binding.tlTabs
        assertEquals(listOf("退休", "社保", "房贷", "个税", "换算", "计算"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })

        tabs.getTabAt(2)!!.select()
        // The page change and the fragment's resume run on the main looper, which Robolectric
        // holds until it is idled.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(2, pager.currentItem)
        // The tag android:switcher:<pager id>:<position> is how the page at position 2 is found.
        val page = activity.supportFragmentManager.findFragmentByTag("android:switcher:${pager.id}:2")
        assertTrue(page is BasexC3FangdaiFragment && page.isResumed)
    }

    private fun touch(action: Int, x: Float) =
        MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 100f, 0)

    @Test
    fun aSwipeAgainstTheSwipeDirectionIsRefused() {
        assertEquals(SwipeDirection.BOTH, pager.swipeDirection)
        assertEquals(SwipeDirection.BOTH, DirectionalSwipeableViewPager(activity, Robolectric.buildAttributeSet().build()).swipeDirection)
        pager.swipeDirection = SwipeDirection.LEFT
        pager.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 300f))

        // With LEFT as the only allowed direction and a down at x 300, a move to 400 is refused
        // (false), while a move to 200 is handled (true).
        assertFalse(pager.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 400f)))
        assertTrue(pager.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 200f)))
    }
}
