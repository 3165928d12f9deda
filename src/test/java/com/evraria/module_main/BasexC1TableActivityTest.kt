/*
 * Builds the table activity under Robolectric and checks its three lists. It checks their row
 * counts, the texts in the first row of the first list, and that selecting the third tab leaves
 * only the third list visible beside that tab's own note.
 */
package com.evraria.module_main

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evraria.module_main.activity.BasexC1TableActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BasexC1TableActivityTest {

    /**
     * Creates and binds a holder for position 0 through the adapter directly, apart from whatever
     * the RecyclerView has laid out, then reads every child of the row as a TextView in layout
     * order.
     */
    private fun firstRow(list: RecyclerView): List<String> {
        val adapter = list.adapter!!
        val holder = adapter.createViewHolder(list, 0)
        adapter.bindViewHolder(holder, 0)
        val row = holder.itemView as android.view.ViewGroup
        return (0 until row.childCount).map { (row.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun showsTheThreeTablesAndTheThirdTabShowsItsOwnNote() {
        val binding = Robolectric.buildActivity(BasexC1TableActivity::class.java).setup().get().binding

        assertEquals(listOf(36, 36, 60), listOf(binding.rvList01, binding.rvList02, binding.rvList03).map { it.adapter!!.itemCount })
        assertEquals(
            listOf("1965年1月\n1965年2月\n1965年3月\n1965年4月", "60岁1个月", "2025年2月\n2025年3月\n2025年4月\n2025年5月", "1"),
            firstRow(binding.rvList01)
        )
        assertEquals(3, binding.tlTabLayout.tabCount)

        binding.tlTabLayout.getTabAt(2)!!.select()

        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), listOf(binding.rvList01, binding.rvList02, binding.rvList03).map { it.visibility })
        assertEquals("法定退休年龄每2个月延迟1个月", binding.tvYanchiyue.text.toString())
    }
}
