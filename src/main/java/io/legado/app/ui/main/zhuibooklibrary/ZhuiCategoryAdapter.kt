/*
 * Shows third-level category tags as tiles with a name and the first cover image. A click starts
 * ZhuishuSubCategoryListActivity with the tag's name as "query", its alias as "alias" and the
 * constructor's gender. ZhuiCategoryAllAdapter uses this adapter for groups whose name contains
 * "热门".
 */
package io.legado.app.ui.main.zhuibooklibrary

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import io.legado.app.base.adapter.ItemViewHolder
import io.legado.app.base.adapter.RecyclerAdapter
import io.legado.app.databinding.ItemZhuishuBookLibrary2Binding
import io.legado.app.help.glide.ImageLoader

class ZhuiCategoryAdapter(
    context: Context,
    private val gender: String?
) : RecyclerAdapter<ZhuishuCategoryListBean.FirstTagsBean.SecondTagsBean.ThirdTagsBean, ItemZhuishuBookLibrary2Binding>(context) {

    override fun getViewBinding(parent: ViewGroup): ItemZhuishuBookLibrary2Binding {
        return ItemZhuishuBookLibrary2Binding.inflate(inflater, parent, false)
    }

    override fun registerListener(holder: ItemViewHolder, binding: ItemZhuishuBookLibrary2Binding) {
        holder.itemView.apply {
            setOnClickListener {
                // Resolved at click time from the current position, and a null item starts
                // nothing.
                getItem(holder.layoutPosition)?.let {
                    val intent = Intent(context, ZhuishuSubCategoryListActivity::class.java).apply {
                        putExtra("query", it.name)
                        putExtra("alias", it.alias)
                        putExtra("gender", gender)
                    }
                    context.startActivity(intent)
                }
            }
        }
    }

    override fun convert(
        holder: ItemViewHolder,
        binding: ItemZhuishuBookLibrary2Binding,
        item: ZhuishuCategoryListBean.FirstTagsBean.SecondTagsBean.ThirdTagsBean,
        payloads: MutableList<Any>
    ) {
        binding.run {
            tvName.text = item.name
            // Only the first cover is shown, and an empty list skips loading.
            item.bookCovers.getOrNull(0)?.let {
                loadImage(context, it, iv1)
            }
        }
    }

    /**
     * The path is appended to a fixed host. dontAnimate skips the fade-in, and centerCrop fills
     * the view by cropping.
     */
    private fun loadImage(context: Context, url: String, imageView: ImageView) {
        ImageLoader.load(context, "http://statics.zhuishushenqi.com${url}")
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate()
            .centerCrop()
            .into(imageView)
    }
}
