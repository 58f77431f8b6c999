/*
 * Shows a file message or a file-link message inside the incoming or outgoing bubble frame, with
 * the space stub inflated into it. initViews looks up the bubble's views once per created row.
 * Each bind reads the message's space entity from MsgDisplayTypeResolver and fills the file part
 * from it. It then chooses link or file operations by the entity's type, and finally resets the
 * bubble's tap to open this message's file.
 */
package com.alibaba.android.dingtalkim.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceLinkDo;
import com.alibaba.android.dingtalkbase.widgets.views.MsgItemOperationsView;
import com.alibaba.android.dingtalkui.icon.DtIconFontTextView;
import com.alibaba.wukong.im.Message;

import unnamed.MsgDisplayTypeResolver;
import unnamed.R;
import unnamed.SpaceFileBubbleHelper;

/**
 * A file or file-link message's row: the file bubble and its operations, drawn by
 * {@link SpaceFileBubbleHelper}; a tap on the bubble opens the file.
 */
public class UserSpaceViewHolder extends AbsUserMsgHolder {

    /**
     * Found once in initViews and reused for every message the row later shows.
     */
    private View bubbleView;
    private ImageView fileTypeView;
    private ImageView lockView;
    private TextView fileNameView;
    private LinearLayout attachLabelView;
    private TextView fileSizeView;
    private RelativeLayout noticeView;
    private DtIconFontTextView noticeIconView;
    private TextView noticeTextView;
    private MsgItemOperationsView operationsView;

    public UserSpaceViewHolder(boolean isOutgoing) {
        super(isOutgoing);
    }

    @Override
    protected int getLayoutId() {
        return isOutgoing ? R.layout.chatting_item_to : R.layout.chatting_item_from;
    }

    @Override
    protected int getStubLayoutId() {
        return R.layout.chatting_item_space;
    }

    @Override
    protected void initViews(Activity activity, View view) {
        super.initViews(activity, view);
        bubbleView = view.findViewById(R.id.chatting_space_bubble);
        fileTypeView = (ImageView) view.findViewById(R.id.chatting_space_file_type);
        lockView = (ImageView) view.findViewById(R.id.chatting_space_file_lock);
        fileNameView = (TextView) view.findViewById(R.id.chatting_space_file_name);
        attachLabelView = (LinearLayout) view.findViewById(R.id.chatting_space_file_attach_label);
        fileSizeView = (TextView) view.findViewById(R.id.chatting_space_file_size);
        noticeView = (RelativeLayout) view.findViewById(R.id.space_message_iconNotice);
        noticeIconView = (DtIconFontTextView) view.findViewById(R.id.tv_iconNotice);
        noticeTextView = (TextView) view.findViewById(R.id.space_message_iconNoticeText);
        operationsView = (MsgItemOperationsView) view.findViewById(R.id.chatting_space_operations);
    }

    @Override
    protected void bindMessage(Activity activity, Message message, int position) {
        Object entity = MsgDisplayTypeResolver.getSpaceEntity(message);
        // A link entity is not a SpaceDo, so in that case the file part is bound with null and
        // only the message to go on.
        SpaceDo spaceDo = entity instanceof SpaceDo ? (SpaceDo) entity : null;
        SpaceFileBubbleHelper.bindFileItem(spaceDo, message, fileTypeView, lockView, fileNameView, attachLabelView,
                fileSizeView, noticeView, noticeIconView, noticeTextView);
        // Link entities get the link operations; everything else, including a null entity, gets
        // the file operations with this holder passed in.
        if (entity instanceof SpaceLinkDo) {
            SpaceFileBubbleHelper.bindLinkOperations((SpaceLinkDo) entity, message, operationsView, activity);
        } else {
            SpaceFileBubbleHelper.bindFileOperations(spaceDo, message, operationsView, null, null, null, this, activity);
        }
        // The listener is rebuilt on each bind so that a reused row opens the message it shows
        // now, with the holder's countDownTime passed along.
        bubbleView.setOnClickListener(SpaceFileBubbleHelper.createOpenFileListener(activity, message, this, countDownTime));
    }
}
