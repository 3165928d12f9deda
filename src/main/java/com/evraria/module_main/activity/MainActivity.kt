/*
 * Fills the launcher's pager from the pages list. Each entry pairs a tab title with a function
 * that builds its fragment. The pager adapter calls that function when it needs a page, and
 * setupWithViewPager takes the tab count and titles from the adapter.
 */
package com.evraria.module_main.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.module_main.databinding.ActivityMainBinding
import com.evraria.module_main.fragment.BasexC1TuixiuFragment
import com.evraria.module_main.fragment.BasexC2ShebaoFragment
import com.evraria.module_main.fragment.BasexC3FangdaiFragment
import com.evraria.module_main.fragment.BasexC4GeshuiFragment
import com.evraria.module_main.fragment.BasexC5HuansuanFragment
import com.evraria.module_main.fragment.BasexC6ShuxueFragment

/**
 * The launcher: the tool pages in a swipeable pager, one tab each.
 */
class MainActivity : BaseViewModelActivity<ActivityMainBinding, BaseViewModel>() {

    /**
     * List order is tab order, and pages.size is the page count; a function per page lets the
     * adapter build each fragment only when it asks for one.
     */
    private val pages = listOf<Pair<String, () -> Fragment>>(
        "退休" to { BasexC1TuixiuFragment() },
        "社保" to { BasexC2ShebaoFragment() },
        "房贷" to { BasexC3FangdaiFragment() },
        "个税" to { BasexC4GeshuiFragment() },
        "换算" to { BasexC5HuansuanFragment() },
        "计算" to { BasexC6ShuxueFragment() },
    )

    override fun createViewModel() = BaseViewModel()

    override fun createViewBinding() = ActivityMainBinding.inflate(layoutInflater)

    override fun initView() {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen is resumed; the
        // others go no further than started.
        binding.vpPages.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = pages.size

            override fun getItem(position: Int) = pages[position].second()

            override fun getPageTitle(position: Int) = pages[position].first
        }
        binding.tlTabs.setupWithViewPager(binding.vpPages)
    }
}
