/*
 * Creates conference row holders by inflating the conference item layout into a ConfViewHolder. It
 * is registered as a plugin for view type 1.
 */
package unnamed

import android.view.LayoutInflater

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.teleplugin.base.interfaces.IRecyclerViewHolderCreator
import com.alibaba.android.teleplugin.home.video.recycler.viewholder.ConfViewHolder
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin

@RegisterPlugin("tele_impl_av_schedule_list_viewholder_conf")
open class ConfViewHolderCreator : IRecyclerViewHolderCreator {

    override fun getType(): Int {
        return 1
    }

    override fun create(creatorParams: IRecyclerViewHolderCreator.CreatorParams?): RecyclerView.ViewHolder {
        // Inflates against the parent to get its layout params, but with attachToRoot false,
        // because RecyclerView attaches the view itself.
        val view = LayoutInflater.from(creatorParams?.parent?.context).inflate(TeleConfResources.layout.layout_conf_video_home_record_item, creatorParams?.parent, false)
        return ConfViewHolder(view)
    }

}
