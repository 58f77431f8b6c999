/*
 * Extends the search list adapter so that plain message rows are drawn by the messaging module's
 * own view holders. newItemView builds such a row when the feature switch is on and the row is an
 * unmerged MsgModel, and it tags the view with its holder. bindItemView then recognises that tag
 * and binds through the holder. Every other row is left to the parent adapter.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalk.search.base.SearchInterface;
import com.alibaba.android.dingtalk.userbase.IChooseControl;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.markdown.IMdBizProvider;
import com.alibaba.android.dingtalkim.base.msgsearch.IMsgViewHolder;
import com.alibaba.android.search.adapter.SearchAdapter;
import com.alibaba.android.search.model.BaseModel;
import com.alibaba.android.search.model.MsgModel;

public final class SearchMsgAdapter extends SearchAdapter
{
    public SearchMsgAdapter(Activity activity, int searchType, int searchTypeCode, IChooseControl iChooseControl)
    {
        super(activity, searchType, searchTypeCode, iChooseControl);
    }
    /**
     * Handed to each message view holder when its view is created, so it must be set before rows
     * are built.
     */
    public IMdBizProvider mdBizProvider;
    /**
     * When true, holder-built message rows get a transparent background.
     */
    public boolean transparentRows = false;
    // 消息行使用 IM 的消息 ViewHolder 创建视图，其他行走父类
    @Override
    public final View newItemView(final int position)
    {
        if (SearchInterface.getInstance().useMsgViewHolder())
        {
            Object element = this.getItem(position);
            if (element instanceof MsgModel)
            {
                MsgModel msgModel = (MsgModel)element;
                if (!msgModel.isMerge())
                {// 非聚合行
                    IMsgViewHolder viewHolder = IMInterface.getInstance().getMsgViewHolder(mActivity, msgModel.getMessageType());
                    // When no holder exists for this message type, the row falls back to the
                    // parent adapter's view.
                    if (viewHolder != null)
                    {
                        viewHolder.setMdBizProvider(mdBizProvider);
                        View view = viewHolder.generateView(mActivity, true);
                        // bindItemView checks this tag to route binding through the holder, so
                        // every holder-built view must carry it.
                        view.setTag(viewHolder);
                        if (transparentRows)
                        {
                            view.setBackgroundColor(Color.TRANSPARENT);
                        }
                        // A log tag is attached only when a tracker is present; bindItemView later
                        // fills in its log model.
                        if (mViewLogTracker != null)
                        {
                            MsgViewLogTag viewLogTag = new MsgViewLogTag();
                            viewLogTag.attachTo(view);
                            mViewLogTracker.addLogTag(viewLogTag);
                        }
                        return view;
                    }
                }
            }
        }
        return super.newItemView(position);
    }

    @Override
    public final View bindItemView(int position, View convertView, ViewGroup parent)
    {
        // A null row returns the recycled view unbound.
        BaseModel data = this.mDataList.get(position);
        if (data == null)
        {
            return convertView;
        }

        Object tag = convertView.getTag();
        // Routing follows the view's tag, not the model type, so a view built by the parent
        // adapter is bound by the parent even at a MsgModel row.
        if (tag instanceof IMsgViewHolder)
        {//消息
            IMsgViewHolder viewHolder = (IMsgViewHolder)tag;
            // The cast assumes a holder-tagged view sits at a MsgModel row; any other model type
            // there throws ClassCastException.
            MsgModel msgModel = (MsgModel)data;
            // The row position is stored on the model for logging before the holder binds.
            msgModel.setLogPositionValue(position);
            ViewLogTag viewLogTag = ViewLogTag.fromView(convertView);
            if (viewLogTag instanceof MsgViewLogTag)
            {
                viewLogTag.setLogModel(data.getItemLogModel());
            }
            viewHolder.bindView(parent, convertView, position, msgModel);
            // Called after the holder has bound, with the row's model and view.
            onViewBound(data, convertView);
            return convertView;
        }
        else
        {//其他
            return super.bindItemView(position, convertView, parent);
        }
    }
}
