/*
 * Builds three fixed tables of birth months, ages and dates, and lets a tab bar switch which one
 * is visible. initView fills all three RecyclerViews once. The tab listener only toggles
 * visibility, changes the note text and scrolls to the top, so no list is rebuilt on tab change.
 * getDataList01 and getDataList02 walk each year's months in blocks of four or two. Each block
 * gets a running counter k, which getAgeString and getDateString turn into an age and a date.
 */
package com.evraria.module_main.activity

import android.widget.ScrollView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.module_main.adapter.BasexC1TableAdapter01
import com.evraria.module_main.adapter.BasexC1TableAdapter02
import com.evraria.module_main.data.TuixiuTableItem01
import com.evraria.module_main.data.TuixiuTableItem02
import com.evraria.module_main.databinding.ActivityBasexC1TableBinding

class BasexC1TableActivity : BaseViewModelActivity<ActivityBasexC1TableBinding, BaseViewModel>() {

    private val tableAdapter01 by lazy { BasexC1TableAdapter01() }
    /**
     * The second table has the same four-month rows as the first, so it reuses that adapter class;
     * only the third uses the two-month row adapter.
     */
    private val tableAdapter02 by lazy { BasexC1TableAdapter01() }
    private val tableAdapter03 by lazy { BasexC1TableAdapter02() }

    override fun createViewModel() = BaseViewModel()

    override fun createViewBinding() = ActivityBasexC1TableBinding.inflate(layoutInflater)

    override fun initView() {
        binding.rvList01.layoutManager = LinearLayoutManager(this)
        binding.rvList01.adapter = tableAdapter01
        // 1965..1976 is 12 years of 3 rows, so 36 rows with k from 1 to 36; ages run from 60岁1个月
        // to getAgeString(60, 36) = "63岁".
        tableAdapter01.refreshData(getDataList01(1965, 1976, 60))

        binding.rvList02.layoutManager = LinearLayoutManager(this)
        binding.rvList02.adapter = tableAdapter02
        // Also 36 rows, so ages run from 55岁1个月 to 58岁.
        tableAdapter02.refreshData(getDataList01(1970, 1981, 55))

        binding.rvList03.layoutManager = LinearLayoutManager(this)
        binding.rvList03.adapter = tableAdapter03
        // 1975..1984 is 10 years of 6 rows, so 60 rows with k up to 60; the last age is 50 + 60 /
        // 12 = "55岁".
        tableAdapter03.refreshData(getDataList02(1975, 1984, 50))

        // Tabs are added before the listener is registered, so selecting the first tab fires no
        // callback; the initial visibility has to be set here by hand.
        binding.rvList02.isVisible = false
        binding.rvList03.isVisible = false
        binding.tlTabLayout.addTab(binding.tlTabLayout.newTab().setText("男职工"))
        binding.tlTabLayout.addTab(binding.tlTabLayout.newTab().setText("原法定退休年龄55周岁女职工"))
        binding.tlTabLayout.addTab(binding.tlTabLayout.newTab().setText("原法定退休年龄50周岁女职工"))
        binding.tlTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                binding.rvList01.isVisible = tab.position == 0
                binding.rvList02.isVisible = tab.position == 1
                binding.rvList03.isVisible = tab.position == 2
                // The note follows the row width: tab 2's rows span two birth months per counter
                // step, the others four.
                binding.tvYanchiyue.text = if (tab.position == 2) "法定退休年龄每2个月延迟1个月" else "法定退休年龄每4个月延迟1个月"
                // Lists differ in length, so the shared scroll view is reset to show the new list
                // from its first row.
                binding.viewNsvTable.fullScroll(ScrollView.FOCUS_UP)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                binding.viewNsvTable.fullScroll(ScrollView.FOCUS_UP)
            }
        })
    }

    /**
     * Kotlin evaluates constructor arguments left to right, so the age and all four dates see k
     * before the final "${k++}" increments it. Every column in a row therefore uses the same k,
     * and the row number equals that k.
     */
    private fun getDataList01(start_year:Int,end_year:Int,start_age:Int):List<TuixiuTableItem01>{
        val result = ArrayList<TuixiuTableItem01>()
        var k = 1
        for (i in start_year .. end_year) {
            result.add(
                TuixiuTableItem01(
                    "${i}年1月",
                    "${i}年2月",
                    "${i}年3月",
                    "${i}年4月",
                    getAgeString(start_age, k),
                    getDateString(i, 1, start_age, k),
                    getDateString(i, 2, start_age, k),
                    getDateString(i, 3, start_age, k),
                    getDateString(i, 4, start_age, k),
                    "${k++}"
                )
            )
            // Worked example for 1965, k = 2: getDateString(1965, 5, 60, 2) gives m = 6, year 1965
            // + 60 + 0, month 7, so "2025年7月".
            result.add(
                TuixiuTableItem01(
                    "${i}年5月",
                    "${i}年6月",
                    "${i}年7月",
                    "${i}年8月",
                    getAgeString(start_age, k),
                    getDateString(i, 5, start_age, k),
                    getDateString(i, 6, start_age, k),
                    getDateString(i, 7, start_age, k),
                    getDateString(i, 8, start_age, k),
                    "${k++}"
                )
            )
            result.add(
                TuixiuTableItem01(
                    "${i}年9月",
                    "${i}年10月",
                    "${i}年11月",
                    "${i}年12月",
                    getAgeString(start_age, k),
                    getDateString(i, 9, start_age, k),
                    getDateString(i, 10, start_age, k),
                    getDateString(i, 11, start_age, k),
                    getDateString(i, 12, start_age, k),
                    "${k++}"
                )
            )
        }
        return result
    }

    /**
     * Same scheme as getDataList01, but with six two-month rows per year, so k rises twice as fast
     * per calendar year.
     */
    private fun getDataList02(start_year:Int,end_year:Int,start_age:Int):List<TuixiuTableItem02>{
        val result = ArrayList<TuixiuTableItem02>()
        var k = 1
        for (i in start_year .. end_year) {
            result.add(
                TuixiuTableItem02(
                    "${i}年1月",
                    "${i}年2月",
                    getAgeString(start_age, k),
                    getDateString(i, 1, start_age, k),
                    getDateString(i, 2, start_age, k),
                    "${k++}"
                )
            )
            result.add(
                TuixiuTableItem02(
                    "${i}年3月",
                    "${i}年4月",
                    getAgeString(start_age, k),
                    getDateString(i, 3, start_age, k),
                    getDateString(i, 4, start_age, k),
                    "${k++}"
                )
            )
            result.add(
                TuixiuTableItem02(
                    "${i}年5月",
                    "${i}年6月",
                    getAgeString(start_age, k),
                    getDateString(i, 5, start_age, k),
                    getDateString(i, 6, start_age, k),
                    "${k++}"
                )
            )
            result.add(
                TuixiuTableItem02(
                    "${i}年7月",
                    "${i}年8月",
                    getAgeString(start_age, k),
                    getDateString(i, 7, start_age, k),
                    getDateString(i, 8, start_age, k),
                    "${k++}"
                )
            )
            result.add(
                TuixiuTableItem02(
                    "${i}年9月",
                    "${i}年10月",
                    getAgeString(start_age, k),
                    getDateString(i, 9, start_age, k),
                    getDateString(i, 10, start_age, k),
                    "${k++}"
                )
            )
            // Worked example for 1975, k = 6: getDateString(1975, 12, 50, 6) gives m = 17, year
            // 1975 + 50 + 1 = 2026, month 17 % 12 + 1 = 6.
            result.add(
                TuixiuTableItem02(
                    "${i}年11月",
                    "${i}年12月",
                    getAgeString(start_age, k),
                    getDateString(i, 11, start_age, k),
                    getDateString(i, 12, start_age, k),
                    "${k++}"
                )
            )
        }
        return result
    }

    // Age after adding add_month months to start_age years
    private fun getAgeString(start_age: Int, add_month: Int): String {
        // Whole years spill out of the months. For example, start_age 60 with add_month 14 gives y
        // = 61 and m = 2, so "61岁2个月".
        val y = start_age + add_month / 12
        val m = add_month % 12
        // An exact number of years drops the month part; add_month 12 gives "61岁", not "61岁0个月".
        if (m == 0) {
            return "${y}岁"
        }
        return "${y}岁${m}个月"
    }

    // Date reached from start_year/start_month after add_year years and add_month months
    private fun getDateString(start_year: Int, start_month: Int, add_year: Int, add_month: Int): String {
        // Converting to a zero-based month lets / 12 carry whole years and % 12 + 1 map back into
        // 1..12. For example, month 11 plus 3 gives m = 13, so the year rises by one and the month
        // is 2. Callers pass months 1..12 and k ≥ 1, so m is never negative.
        val m = start_month + add_month - 1
        return "${start_year + add_year + m / 12}年${m % 12 + 1}月"
    }
}
