/*
 * Renders each second-level category group as a heading plus a nested grid of its third-level tags
 * that does not scroll by itself. Groups whose name contains "热门" get a two-column
 * ZhuiCategoryAdapter with covers, and others get a three-column ZhuiCategoryTextAdapter with
 * names only. Every bind rebuilds the nested layout manager, decoration and adapter, so a recycled
 * row never keeps a previous group's grid.
 */
package io.legado.app.ui.main.zhuibooklibrary

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.legado.app.base.adapter.ItemViewHolder
import io.legado.app.base.adapter.RecyclerAdapter
import io.legado.app.databinding.ItemZhuishuBookLibraryBinding

class ZhuiCategoryAllAdapter(
    context: Context,
    private val secondTagsBean: List<ZhuishuCategoryListBean.FirstTagsBean.SecondTagsBean>,
    private val gender: String?
) : RecyclerAdapter<ZhuishuCategoryListBean.FirstTagsBean.SecondTagsBean, ItemZhuishuBookLibraryBinding>(context) {

    override fun getViewBinding(parent: ViewGroup): ItemZhuishuBookLibraryBinding {
        return ItemZhuishuBookLibraryBinding.inflate(inflater, null, false)
    }

    /**
     * Groups have no click handling of their own, since taps are handled by the nested adapters.
     */
    override fun registerListener(holder: ItemViewHolder, binding: ItemZhuishuBookLibraryBinding) {
    }

    override fun convert(
        holder: ItemViewHolder,
        binding: ItemZhuishuBookLibraryBinding,
        item: ZhuishuCategoryListBean.FirstTagsBean.SecondTagsBean,
        payloads: MutableList<Any>
    ) {
        with(binding) {
            // For a group named "X", the heading becomes "按X分类".
            tvCategoryTitle.text = String.format("按%s分类", item.secondTagName)
            // "热门" groups get 2 columns and all others get 3, and the same test selects the
            // adapter below.
            val spanCount = if (item.secondTagName.contains("热门")) 2 else 3
            setupRecyclerView(context, rvCategory, spanCount)
            val adapter: RecyclerAdapter<*, *> = if (item.secondTagName.contains("热门")) {
                ZhuiCategoryAdapter(context, gender).apply {
                    setItems(item.thirdTags)
                }
            } else {
                ZhuiCategoryTextAdapter(context, gender).apply {
                    setItems(item.thirdTags)
                }
            }
            rvCategory.adapter = adapter
        }
    }

    private fun setupRecyclerView(context: Context, recyclerView: RecyclerView, spanCount: Int) {
        // With vertical scrolling disabled, the nested grid lays out all its items and the outer
        // list does the scrolling.
        recyclerView.layoutManager = object : GridLayoutManager(context, spanCount) {
            override fun canScrollVertically() = false
        }
        // Spacing of 40 between cells, with no edge spacing.
        setupItemDecoration(recyclerView, spanCount, 40, false)
    }

    private fun setupItemDecoration(recyclerView: RecyclerView, spanCount: Int, spacing: Int, includeEdge: Boolean) {
        // Bind runs again on recycled rows, so old decorations are cleared first. Otherwise the
        // spacing would stack up on every rebind.
        while (recyclerView.itemDecorationCount > 0) recyclerView.removeItemDecorationAt(0)
        val itemDecoration = GridSpacingItemDecoration(spanCount, spacing, includeEdge)
        recyclerView.addItemDecoration(itemDecoration)
    }
}
