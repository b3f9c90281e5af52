/*
 * Builds a two-page ranking screen by binding the title bar's tab layout to a view pager whose
 * adapter creates one RankListChildFragment per page. Position 0 gets "male" and every other
 * position gets "female". The pager's adapter must be assigned before setupWithViewPager, because
 * that call reads the adapter's titles to create the tabs.
 */
package io.legado.app.ui.main.ranklist

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.google.android.material.tabs.TabLayout
import io.legado.app.R
import io.legado.app.base.BaseFragment
import io.legado.app.databinding.FragmentParentRankListBinding
import io.legado.app.utils.viewbindingdelegate.viewBindingFragment

/**
 * 排行榜
 */
class RankListParentFragment : BaseFragment(R.layout.fragment_parent_rank_list) {

    private val binding: FragmentParentRankListBinding by viewBindingFragment({
        FragmentParentRankListBinding.bind(it.requireView())
    })

    /**
     * Assigned only in onFragmentCreated, so reading it earlier throws.
     */
    private lateinit var tabLayout: TabLayout

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        setSupportToolbar(binding.titleBar.toolbar)

        tabLayout = binding.titleBar.findViewById(R.id.tab_layout)

        tabLayout.setTabIndicatorFullWidth(false)
        tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        // A zero height together with the transparent color below hides the selection indicator
        // completely.
        tabLayout.setSelectedTabIndicatorHeight(0)
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))

        // With only two pages, a limit of 2 keeps both child fragments alive when switching tabs.
        binding.viewPager.offscreenPageLimit = 2
        // childFragmentManager ties the page fragments to this fragment's lifecycle rather than to
        // the activity's.
        binding.viewPager.adapter = TabFragmentPageAdapter(childFragmentManager)
        tabLayout.setupWithViewPager(binding.viewPager)
    }

    /**
     * This behavior resumes only the visible page, while the off-screen page stays at most
     * started.
     */
    private inner class TabFragmentPageAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            return if (position == 0) {
                RankListChildFragment.newInstance("male")
            } else {
                RankListChildFragment.newInstance("female")
            }
        }

        override fun getPageTitle(position: Int): CharSequence {
            return if (position == 0) {
                "男生"
            } else {
                "女生"
            }
        }

        /**
         * Fixed at 2 to match the two branches in getItem and getPageTitle.
         */
        override fun getCount(): Int {
            return 2
        }
    }
}
