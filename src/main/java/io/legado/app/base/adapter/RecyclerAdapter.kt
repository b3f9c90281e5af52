/*
 * Owns the item list and drives RecyclerView updates; subclasses only supply the binding,
 * listeners set once per holder, and the per-row bind.
 */
package io.legado.app.base.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** A list adapter over items of [ITEM], each shown through a view binding [VB]. */
abstract class RecyclerAdapter<ITEM, VB : ViewBinding>(protected val context: Context) :
    RecyclerView.Adapter<ItemViewHolder>() {

    protected val inflater: LayoutInflater = LayoutInflater.from(context)
    private val items = ArrayList<ITEM>()

    /**
     * Returns null for an index out of range instead of throwing.
     */
    fun getItem(position: Int): ITEM? = items.getOrNull(position)

    fun setItems(list: List<ITEM>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun addItems(list: List<ITEM>) {
        items.addAll(list)
        // The inserted range starts at the old size: with 3 items, adding 2 reports positions 3
        // and 4.
        notifyItemRangeInserted(items.size - list.size, list.size)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = getViewBinding(parent)
        // registerListener runs once per created holder, not once per bind, so a listener set here
        // serves every item the holder later shows.
        return ItemViewHolder(binding).also { registerListener(it, binding) }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) =
        onBindViewHolder(holder, position, mutableListOf())

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int, payloads: MutableList<Any>) =
        convert(holder, holder.binding as VB, items[position], payloads)

    protected abstract fun getViewBinding(parent: ViewGroup): VB

    protected abstract fun registerListener(holder: ItemViewHolder, binding: VB)

    protected abstract fun convert(holder: ItemViewHolder, binding: VB, item: ITEM, payloads: MutableList<Any>)
}
