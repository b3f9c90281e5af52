/*
 * Hosts five rank tabs for one gender, each tab a RankBookListFragment in a ViewPager linked to a
 * TabLayout. The gender is read from the arguments in onCreate and passed to every page. The
 * source label opens a web page of the ranking.
 */
package io.legado.app.ui.main.ranklist

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.google.android.material.tabs.TabLayout
import io.legado.app.R
import io.legado.app.base.BaseFragment
import io.legado.app.databinding.FragmentChildRankListBinding
import io.legado.app.lib.theme.getAccentColor
import io.legado.app.utils.openUrl
import io.legado.app.utils.viewbindingdelegate.viewBinding

class RankListChildFragment : BaseFragment(R.layout.fragment_child_rank_list) {

    private val binding by viewBinding(FragmentChildRankListBinding::bind)
    private lateinit var tabLayout: TabLayout

    private var gender: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            gender = it.getString(ARG_GENDER)
        }
    }

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        tabLayout = binding.root.findViewById(R.id.tab_layout)
        tabLayout.isTabIndicatorFullWidth = false
        // tabLayout样式：子条目固定等宽
        tabLayout.tabMode = TabLayout.MODE_FIXED
        // tabLayout重心： 填满
        tabLayout.tabGravity = TabLayout.GRAVITY_FILL

        tabLayout.setSelectedTabIndicatorColor(getAccentColor())
        // With five pages, a limit of 5 keeps every page alive once it is created, so switching
        // tabs does not recreate a page and reload it from page 1.
        binding.viewPager.offscreenPageLimit = 5
        // childFragmentManager makes the pages follow this fragment's lifecycle.
        binding.viewPager.adapter = TabFragmentPageAdapter(childFragmentManager)
        tabLayout.setupWithViewPager(binding.viewPager)
        binding.textViewSource.setOnClickListener {
            context?.openUrl("https://m.sm.cn/api/rest?uc_param_str=dnntnwvepffrgibijbprsvdsdichei&method=Novelnew.home&format=html&schema=v2&gender=male&cate=%E5%85%A8%E9%83%A8&rank=rank_hot")
        }
    }

    private inner class TabFragmentPageAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            // Positions map to rank keys and must line up with getPageTitle and getCount; any
            // position past 3 falls through to rank_new.
            val rank = when (position) {
                0 -> "rank_hot"
                1 -> "rank_good"
                2 -> "rank_finish"
                3 -> "rank_increase"
                else -> "rank_new"
            }
            return RankBookListFragment.newInstance(rank, gender!!)
        }

        override fun getPageTitle(position: Int) = when (position) {
            0 -> "热搜榜"
            1 -> "好评榜"
            2 -> "完结榜"
            3 -> "飙升榜"
            else -> "新书榜"
        }

        override fun getCount(): Int {
            // 有5个子页面
            return 5
        }
    }

    companion object {
        private const val ARG_RANK = "rank"
        private const val ARG_GENDER = "gender"

        /**
         * Only the gender is stored here; the adapter picks the rank for each tab.
         */
        fun newInstance(gender: String): RankListChildFragment {
            val fragment = RankListChildFragment()
            val args = Bundle().apply {
                putString(ARG_GENDER, gender)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
