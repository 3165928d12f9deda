/*
 * Keeps its own list of items, filled by refreshData, which replaces every item and redraws all
 * rows. onCreateViewHolder inflates layoutId without attaching it to the parent. onBindViewHolder
 * hands each row's view and item to the subclass's bindData, then sets a click that reports the
 * view, the holder's current position and the item it bound.
 */
package com.evraria.lib_base.model

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter over one item layout; subclasses fill a row's view from its data.
 */
abstract class BaseRvAdapter<T>(private val layoutId: Int) : RecyclerView.Adapter<BaseRvAdapter.ViewHolder>() {

    interface OnListClickListener<T> {
        fun itemClick(view: View, position: Int, data: T)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * refreshData copies into this list, so later changes to the caller's list show only after
     * another refreshData.
     */
    private val dataList = mutableListOf<T>()
    private var onListClickListener: OnListClickListener<T>? = null

    protected abstract fun bindData(view: View, data: T)

    fun refreshData(list: List<T>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    fun setOnListClickListener(listener: OnListClickListener<T>) {
        onListClickListener = listener
    }

    override fun getItemCount() = dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = dataList[position]
        bindData(holder.itemView, data)
        holder.itemView.setOnClickListener { onListClickListener?.itemClick(it, holder.adapterPosition, data) }
    }
}
