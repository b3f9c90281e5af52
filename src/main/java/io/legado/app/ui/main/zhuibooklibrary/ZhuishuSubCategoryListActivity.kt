/*
 * Reads the query, gender and alias from the intent extras, falling back to an empty string when
 * an extra is missing. It hosts a ZhuishuSubCategoryFragment built with sort 0 and shows the query
 * as the title bar text.
 */
package io.legado.app.ui.main.zhuibooklibrary

import android.os.Bundle
import io.legado.app.R
import io.legado.app.base.VMBaseActivity
import io.legado.app.databinding.ActivityZhuishusubcategorylistBinding
import androidx.activity.viewModels

class ZhuishuSubCategoryListActivity: VMBaseActivity<ActivityZhuishusubcategorylistBinding, ZhuishuSubCategoryListModel>() {
	override val viewModel by viewModels<ZhuishuSubCategoryListModel>()
	override val binding by lazy { ActivityZhuishusubcategorylistBinding.inflate(layoutInflater) }

	companion object {
		/**
		 * Callers must use these keys when filling the launching intent.
		 */
		const val INTENT_QUERY: String = "query"
		const val INTENT_GENDER: String = "gender"
		const val INTENT_ALIAS: String = "alias"
	}

	private lateinit var query : String
	private lateinit var gender : String
	private lateinit var alias : String

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		query = intent.getStringExtra(INTENT_QUERY) ?: ""
		gender = intent.getStringExtra(INTENT_GENDER) ?: ""
		alias = intent.getStringExtra(INTENT_ALIAS) ?: ""

        // The fragment is only added on a first creation. After recreation, the fragment manager
        // restores the earlier instance, so the one built here goes unused.
        val fragment = ZhuishuSubCategoryFragment(query, alias, gender, 0)
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
                .add(R.id.your_fragment_container, fragment)
                .commit()
		binding.titleBar.title = query
	}
}
