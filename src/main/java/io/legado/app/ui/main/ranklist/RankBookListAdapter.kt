/*
 * Shows rank-list entries as rows with the book name, a one-line summary and a cover image. A tap
 * on a row opens a book search for that row's name. Each row's click listener is set up once, and
 * it looks up the current item only when the row is tapped.
 */
package io.legado.app.ui.main.ranklist

import android.app.Activity
import com.bumptech.glide.load.engine.DiskCacheStrategy
import io.legado.app.base.adapter.ItemViewHolder
import io.legado.app.base.adapter.RecyclerAdapter
import io.legado.app.databinding.ItemRankBookListBinding
import io.legado.app.help.glide.ImageLoader
import io.legado.app.ui.book.search.SearchActivity
import android.view.ViewGroup

class RankBookListAdapter(activity: Activity) :
    RecyclerAdapter<RankListBean, ItemRankBookListBinding>(activity) {
    override fun getViewBinding(parent: ViewGroup): ItemRankBookListBinding {
        return ItemRankBookListBinding.inflate(inflater, parent, false)
    }

    override fun registerListener(
        holder: ItemViewHolder,
        binding: ItemRankBookListBinding
    ) {
        holder.itemView.setOnClickListener {
            // The position is read at tap time, so a row reused for another item still searches
            // for the right book, and a missing item ignores the tap.
            val item = getItem(holder.layoutPosition) ?: return@setOnClickListener
            SearchActivity.start(it.context, item.bookName)
        }
    }

    override fun convert(
        holder: ItemViewHolder,
        binding: ItemRankBookListBinding,
        item: RankListBean,
        payloads: MutableList<Any>
    ) {
        binding.apply {
            tvName.text = item.bookName
            // 将所有字段放入一个列表中
            val fields = listOf(
                if (item.score.length>0) item.score+"分" else "",
                item.status,
                item.type,
                item.tag
            )
            // 过滤掉空字段
            val filteredFields = fields.filter { it.isNotEmpty() }

            // 将字段拼接成指定格式的文本
            val text = filteredFields.joinToString(" · ")
            // Score "8.5", empty status, type "玄幻" and empty tag give "8.5分 · 玄幻", because empty
            // fields are dropped before joining.
            tvBookDescribe.text = text
            ImageLoader.load(context, item.bookCover)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivCover)
        }

    }

    /**
     * 获取列表中最前面的三个标签
     * @param tags 标签列表
     * @return 最前面的三个标签列表
     */
    private fun getFirstThreeTags(tags: MutableList<String>): MutableList<String> {
        // The result is a view backed by the given list, not a copy, and it holds fewer than three
        // tags when the list is shorter.
        return tags.subList(0, minOf(3, tags.size))
    }
}
