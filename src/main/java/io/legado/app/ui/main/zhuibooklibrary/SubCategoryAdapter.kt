/*
 * Binds book entries into rows that show the title with the author, up to three tags, the latest
 * chapter, a short intro and a cover. Tapping a row opens SearchActivity with a cleaned-up title
 * as the query.
 */
package io.legado.app.ui.main.zhuibooklibrary

import android.app.Activity
import android.view.ViewGroup
import com.bumptech.glide.load.engine.DiskCacheStrategy
import io.legado.app.base.adapter.ItemViewHolder
import io.legado.app.base.adapter.RecyclerAdapter
import io.legado.app.databinding.ItemSubcategoryItemBinding
import io.legado.app.help.glide.ImageLoader
import io.legado.app.ui.book.search.SearchActivity

class SubCategoryAdapter(activity: Activity) :
    RecyclerAdapter<ZhuishuBookListBean.BooksBean, ItemSubcategoryItemBinding>(activity) {

    override fun getViewBinding(parent: ViewGroup): ItemSubcategoryItemBinding {
        return ItemSubcategoryItemBinding.inflate(inflater, parent, false)
    }

    override fun registerListener(holder: ItemViewHolder, binding: ItemSubcategoryItemBinding) {
        holder.itemView.apply {
            setOnClickListener {
                // The position is read at click time, so the row's current item is used, and a
                // null item does nothing.
                getItem(holder.layoutPosition)?.let {
                    // Strips underscores, periods and "、" before searching, for example "A_B.C"
                    // becomes "ABC".
                    val mTitle = it.title.replace("_", "").replace(".", "").replace("、", "")
                    SearchActivity.start(context, mTitle)
                }
            }
        }
    }

    override fun convert(
        holder: ItemViewHolder,
        binding: ItemSubcategoryItemBinding,
        item: ZhuishuBookListBean.BooksBean,
        payloads: MutableList<Any>
    ) {
        binding.run {
            // Produces "Title (Author)".
            tvName.text = String.format("%s (%s)", item.title, item.author)
            llKind.setLabels(getFirstThreeTags(item.tags))
            tvLasted.text = item.lastChapter
            tvIntroduce.text = item.shortIntro

            // The cover field is a path appended to a fixed host, and ALL caches both the original
            // and the resized image on disk.
            ImageLoader.load(context, "http://statics.zhuishushenqi.com${item.cover}")
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivCover)
        }
    }

    /**
     * Returns a view of at most the first three tags: 5 tags give 3, 2 give 2 and an empty list
     * gives an empty list.
     */
    private fun getFirstThreeTags(tags: List<String>): List<String> {
        val endIndex = 3.coerceAtMost(tags.size)
        return tags.subList(0, endIndex)
    }

}
