/*
 * Hosts two pages, male and female, each a child list fragment built by newInstance with that
 * gender. The pages sit in a ViewPager linked to a TabLayout in the toolbar. The pager adapter
 * uses childFragmentManager, so the pages belong to this fragment, and only the visible page is
 * resumed. Because setupWithViewPager runs after the adapter is set, the tabs are built from
 * getCount and getPageTitle.
 */
package io.legado.app.ui.main.zhuibooklibrary

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.google.android.material.tabs.TabLayout
import io.legado.app.R
import io.legado.app.base.BaseFragment
import io.legado.app.databinding.FragmentZhuiShuBookLibraryParentBinding
import io.legado.app.utils.viewbindingdelegate.viewBinding

class ZhuiShuBookLibraryParentListFragment : BaseFragment(R.layout.fragment_zhui_shu_book_library_parent) {

    private val binding by viewBinding(FragmentZhuiShuBookLibraryParentBinding::bind)
    private lateinit var tabLayout: TabLayout

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        setSupportToolbar(binding.titleBar.toolbar)
        // The tab layout is looked up by id inside the title bar view rather than through the
        // binding.
        tabLayout = binding.titleBar.findViewById(R.id.tab_layout)
        tabLayout.setTabIndicatorFullWidth(false)
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE)
        // A zero height together with a transparent color hides the selection indicator entirely.
        tabLayout.setSelectedTabIndicatorHeight(0)
        tabLayout.setSelectedTabIndicatorColor(
            ContextCompat.getColor(requireContext(), android.R.color.transparent)
        )
        // There are only two pages, so both stay alive, and each page's category request starts
        // without waiting for its tab to be selected.
        binding.viewPager.offscreenPageLimit = 2
        binding.viewPager.adapter = TabFragmentPageAdapter(childFragmentManager)
        tabLayout.setupWithViewPager(binding.viewPager)
    }

    private inner class TabFragmentPageAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * 这里根据需求，将特定的数据返回给对应的Fragment
         */
        override fun getItem(position: Int): Fragment {
            // Position 0 maps to male and any other position to female. getCount keeps positions
            // to 0 and 1.
            return when (position) {
                0 -> ZhuiShuBookLibraryChildListFragment.newInstance("male") // 男生用户
                else -> ZhuiShuBookLibraryChildListFragment.newInstance("female") // 女生用户
            }
        }

        override fun getCount(): Int {
            return 2
        }

        override fun getPageTitle(position: Int): CharSequence {
            // Titles must follow the same position order as getItem so that each tab labels the
            // right page.
            return when (position) {
                0 -> "男生"
                else -> "女生"
            }
        }
    }
}
