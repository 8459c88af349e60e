/*
 * Sets up the transfer list screen: a toolbar with a back button and a ViewPager of two
 * TransferListFragment pages. Page 0 is built as the uploading page and page 1 as the completed
 * page. The TabLayout takes its tab labels from getPageTitle, which reads the same titles array
 * that sets the page count.
 */
package com.callalin.activities.transfer

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.callalin.activities.base.BaseActivity
import com.zenvaro.terence.sneaker.R
import com.zenvaro.terence.sneaker.databinding.ActivityTransferListBinding

/**
 * The cloud transfer list opened from the albums page: one TransferListFragment page for the
 * files still uploading and one for the finished ones.
 */
class TransferListActivity : BaseActivity() {

    private lateinit var binding: ActivityTransferListBinding

    override fun initData() {
    }

    override fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_transfer_list)
        binding.toolBar.toolbarTitle.setText(R.string.cloud_transfer_list)
        binding.toolBar.ivBack.setOnClickListener { finish() }
        val titles = intArrayOf(R.string.transfer_uploading, R.string.transfer_completed)
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed; the other
        // page is held at the started state.
        binding.viewPager.adapter = object : FragmentPagerAdapter(
            supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            override fun getCount() = titles.size

            // The page kind is set on the new fragment before the adapter attaches it. Position 0
            // gives the uploading list and any other position gives the completed list.
            override fun getItem(position: Int): Fragment =
                TransferListFragment().apply { setUploadingPage(position == 0) }

            override fun getPageTitle(position: Int) = getString(titles[position])
        }
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

    override fun recycleData() {
    }
}
