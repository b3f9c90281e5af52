package io.legado.app.ui.main

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import io.legado.app.R
import io.legado.app.ad.AdManager
import io.legado.app.ui.main.ranklist.RankListParentFragment
import io.legado.app.ui.main.zhuibooklibrary.ZhuiShuBookLibraryParentListFragment

/** The launcher: the open-screen ad, then the main screen, whose pages a bottom tab bar switches. */
class MainActivity : AppCompatActivity() {

    /** The pages: tab title and the page's fragment. */
    private val pages: List<Pair<Int, () -> Fragment>> = listOf(
        R.string.book_library to ::ZhuiShuBookLibraryParentListFragment,
        R.string.rank_list to ::RankListParentFragment,
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return showMain()
        val adContainer = FrameLayout(this)
        setContentView(adContainer)
        AdManager.getInstance().showOpenAd(this, adContainer) { showMain() }
    }

    /** Shows the main screen with its first page. */
    fun showMain() {
        setContentView(R.layout.activity_main)
        val tabs = findViewById<TabLayout>(R.id.tab_pages)
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showPage(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        pages.forEach { tabs.addTab(tabs.newTab().setText(it.first)) }
    }

    /** Shows page [position], creating it the first time; the other pages are hidden. */
    private fun showPage(position: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.forEach { transaction.hide(it) }
        val page = supportFragmentManager.findFragmentByTag("page$position")
        if (page == null) transaction.add(R.id.main_container, pages[position].second(), "page$position")
        else transaction.show(page)
        transaction.commit()
    }
}
