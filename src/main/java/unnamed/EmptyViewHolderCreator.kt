/*
 * Creates the empty-state holder by building an EmptyItemView in code, with no inflation. It is
 * registered for view type -1, which matches EmptyItem.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.teleplugin.base.interfaces.IRecyclerViewHolderCreator
import com.alibaba.android.teleplugin.home.video.recycler.viewholder.EmptyViewHolder
import com.alibaba.android.teleplugin.home.video.widget.EmptyItemView
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin

@RegisterPlugin("tele_impl_av_schedule_list_viewholder_empty")
open class EmptyViewHolderCreator : IRecyclerViewHolderCreator {

    override fun getType(): Int {
        return -1
    }

    override fun create(creatorParams: IRecyclerViewHolderCreator.CreatorParams?): RecyclerView.ViewHolder {
        // Needs params with a parent, since the !! throws a NullPointerException otherwise.
        val emptyItemView = EmptyItemView(creatorParams?.parent?.context!!)
        return EmptyViewHolder(emptyItemView)
    }

}
