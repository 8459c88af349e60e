/*
 * Moves the pager straight to the clicked tab's page without a scroll animation, reaching the
 * pager through the binding instead of through the one given to the parent listener.
 */
package com.callalin.activities.sneaker

import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.zenvaro.terence.sneaker.databinding.ActivityHomeBinding

class BindingTabSelectedListener(private val binding: ActivityHomeBinding, viewPager: ViewPager) :
        TabLayout.ViewPagerOnTabSelectedListener(viewPager) {

    override fun onTabSelected(tab: TabLayout.Tab) {

        binding.viewPager.setCurrentItem(tab.position, false)
    }
}
