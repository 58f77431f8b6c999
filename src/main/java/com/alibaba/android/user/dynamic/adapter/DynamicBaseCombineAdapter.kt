/*
 * Maps each DynamicCombineData row to a RecyclerView view type taken from its baseData elementId.
 * It creates the contact-org view holder for type 1001 only, and returns null for every other
 * type. Rows are bound through one of two holder contracts. BaseDynamicViewHolder gets the whole
 * combined row, and ContactBaseViewHolder gets only its originData.
 */
package com.alibaba.android.user.dynamic.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.user.contact.adapters.AbsRecyclerAdapterWithHeaderAndFooter
import com.alibaba.android.user.contact.adapters.holder.ContactBaseViewHolder
import com.alibaba.android.user.dynamic.data.DynamicCombineData
import com.alibaba.android.user.dynamic.viewholder.BaseDynamicViewHolder
import com.alibaba.android.user.dynamic.viewholder.DynamicContactOrgViewHolder
import unnamed.ResourceIds4

open class DynamicBaseCombineAdapter<T> : AbsRecyclerAdapterWithHeaderAndFooter<DynamicCombineData, T>() {
    companion object {
    }

    override fun getViewType(item: DynamicCombineData?): Int {
        // Rows without baseData or elementId get -1, which onCreateItemViewHolder does not match,
        // so this class creates no holder for them.
        val type = item?.baseData?.elementId ?: return -1
        return type.toInt()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindItem(viewHolder: RecyclerView.ViewHolder, item: DynamicCombineData?) {
        // initView runs on every bind and finds the child views of the holder's contentView again
        // before any data is written to them.
        if (viewHolder is BaseDynamicViewHolder<*>) {
            viewHolder.initView(viewHolder.contentView)
            (viewHolder as BaseDynamicViewHolder<DynamicCombineData>).bindData(item)
        } else if (viewHolder is ContactBaseViewHolder<*>) {
            viewHolder.initView(viewHolder.contentView)
            (viewHolder as ContactBaseViewHolder<Any>).bindData(item?.originData)
        }
    }

    override fun onCreateItemViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        val context = viewGroup.context

        // 1001 is the view type of the contact org item
        if (viewType != 1001) {
            return null
        }

        // Inflated with attachToRoot false because the RecyclerView attaches the item view itself.
        return DynamicContactOrgViewHolder(
            LayoutInflater.from(context)
                .inflate(ResourceIds4.layout.fragment_contact_home_main_org_layout, viewGroup, false)
        )
    }
}
