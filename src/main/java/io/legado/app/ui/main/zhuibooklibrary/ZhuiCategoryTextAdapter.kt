/*
 * Text-only variant of the tag tiles: each row shows just the tag name. A click opens
 * ZhuishuSubCategoryListActivity with the same "query", "alias" and "gender" extras as
 * ZhuiCategoryAdapter. ZhuiCategoryAllAdapter uses this adapter for groups whose name lacks "热门".
 */
package io.legado.app.ui.main.zhuibooklibrary

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import io.legado.app.base.adapter.ItemViewHolder
import io.legado.app.base.adapter.RecyclerAdapter
import io.legado.app.databinding.ItemZhuishuBookLibrary3Binding

class ZhuiCategoryTextAdapter(
    context: Context,
    private val gender: String?
) : RecyclerAdapter<ZhuishuCategoryListBean.FirstTagsBean.SecondTagsBean.ThirdTagsBean, ItemZhuishuBookLibrary3Binding>(context) {

    override fun getViewBinding(parent: ViewGroup): ItemZhuishuBookLibrary3Binding {
        return ItemZhuishuBookLibrary3Binding.inflate(inflater, parent, false)
    }

    override fun registerListener(holder: ItemViewHolder, binding: ItemZhuishuBookLibrary3Binding) {
        holder.itemView.apply {
            setOnClickListener {
                // Looks up the item at the current position when tapped, and a null item starts
                // nothing.
                getItem(holder.layoutPosition)?.let {
                    val intent = Intent(context, ZhuishuSubCategoryListActivity::class.java).apply {
                        putExtra("query", it.name)
                        putExtra("alias", it.alias)
                        putExtra("gender", gender)
                    }
                    // Uses the item view's context to start the activity.
                    context.startActivity(intent)
                }
            }
        }
    }

    override fun convert(
        holder: ItemViewHolder,
        binding: ItemZhuishuBookLibrary3Binding,
        item: ZhuishuCategoryListBean.FirstTagsBean.SecondTagsBean.ThirdTagsBean,
        payloads: MutableList<Any>
    ) {
        binding.run {
            // Only the name is shown, while the alias is used only for the click extras.
            tvName.text = item.name
        }
    }
}
