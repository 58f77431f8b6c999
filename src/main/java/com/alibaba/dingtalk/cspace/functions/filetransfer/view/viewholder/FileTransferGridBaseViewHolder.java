/*
 * Fills a grid cell with a file's thumbnail, a video badge and duration, and a protection flag.
 * bindGridItem resolves the dentry through the adapter and returns early when the dentry or its
 * model is missing. It then derives the space type and whether the file is a video before updating
 * the views. The thumbnail load reuses the adapter's cached auth headers. Views are looked up on
 * every bind, and iv_icon is used without a null check, so the layout must contain it.
 */
package com.alibaba.dingtalk.cspace.functions.filetransfer.view.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.dingtalk.cspace.functions.filetransfer.view.FileTransferListViewAdapter;
import com.alibaba.dingtalk.cspace.model.CsDentry;

import unnamed.AppResource;
import unnamed.ListItem;
import unnamed.R;
import unnamed.ViewVisibility;
import unnamed.DentryHelper;
import unnamed.FileTypeUtil;
import unnamed.SpaceTypeUtil;

public abstract class FileTransferGridBaseViewHolder extends FileTransferBaseViewHolder {

    public void bindGridItem(ListItem listItem, FileTransferListViewAdapter adapter, Context context) {
        if (adapter == null) return;

        CsDentry dentry = adapter.getDentry(listItem);
        if (dentry == null || dentry.getDentryModel() == null) return;

        DentryModel dentryModel = dentry.getDentryModel();
        int spaceType;
        boolean isVideo;
        // The space's own type is preferred; when no space is attached, the type is derived from
        // the one recorded on the model.
        if (dentry.getSpace() != null) {
            spaceType = dentry.getSpace().getType();
        } else {
            spaceType = SpaceTypeUtil.toSpaceType(dentryModel.getSpaceTypeBelong());
        }

        isVideo = FileTypeUtil.isVideo(dentryModel.getExtension());

        ImageView mImgView = (ImageView) itemView.findViewById(AppResource.id.iv_icon);
        ImageView ivProtectedFlag = (ImageView) itemView.findViewById(AppResource.id.iv_encrpt_flag);
        View vShowBorder = itemView.findViewById(AppResource.id.iv_icon_boarder);

        TextView videoTip = (TextView) itemView.findViewById(R.id.tv_video_tip);
        TextView timeTv = (TextView) itemView.findViewById(R.id.tv_video_duration);
        if (isVideo) {
            mImgView.setBackgroundResource(AppResource.drawable.space_video_album_default);
            ViewVisibility.setVisibility(videoTip, View.VISIBLE);

            // A duration of zero or less hides the duration label.
            if (dentryModel.getDuration() > 0) {
                ViewVisibility.setVisibility(timeTv, View.VISIBLE);
                long durationTime = dentryModel.getDuration();
                long time = Math.abs(durationTime);
                String timeText;
                // The value is split as seconds into hours, minutes and seconds: 3725 gives
                // "1:02:05", while 65 gives "01:05" with no hour field.
                if (time >= 3600) {
                    timeText = String.format("%d:%02d:%02d", time / 3600, time % 3600 / 60, time % 60);
                } else {
                    timeText = String.format("%02d:%02d", time % 3600 / 60, time % 60);
                }

                if (durationTime < 0) {
                    timeText = "-".concat(timeText);
                }
                timeTv.setText(timeText);
            } else {
                ViewVisibility.setVisibility(timeTv, View.GONE);
            }

        } else {
            // Non-video cells clear the placeholder background and hide both video labels, which a
            // reused holder may still be showing.
            mImgView.setBackgroundResource(0);
            ViewVisibility.setVisibility(videoTip, View.GONE);
            ViewVisibility.setVisibility(timeTv, View.GONE);
        }
        boolean mIsImage = FileTypeUtil.isImage(dentryModel.getExtension());
        boolean showBorder = isVideo || mIsImage;
        // Images and videos get the border drawable as their image; 0 clears it for other types
        // before the thumbnail loader runs.
        mImgView.setImageResource(showBorder ? AppResource.drawable.cspace_dentry_icon_boarder : 0);


        DentryHelper.loadThumbnail(context, dentryModel, vShowBorder, mImgView, videoTip, adapter.getAuthHeaders());


        // Where read-only is not supported, the flag simply mirrors whether the model is
        // encrypted.
        if (!SpaceTypeUtil.supportsReadOnly(spaceType)) {
            boolean isCrypted = dentryModel.isCrypt();
            ViewVisibility.setVisibility(ivProtectedFlag, (isCrypted ? View.VISIBLE : View.GONE));
        } else {
            // The protected icon wins when the space has read-only enabled, the file qualifies and
            // it is previewable. Otherwise an encrypted model shows the safe icon, and the flag is
            // hidden when neither holds.
            boolean display = dentry.getSpace() != null && dentry.getSpace().isReadOnlyEnabled() && DentryHelper.isReadOnlyApplicable(dentryModel)
                    && FileTypeUtil.isPreviewable(dentryModel.getExtension());
            boolean isRemoved = dentryModel.isCrypt();
            if (!display && !isRemoved) {
                ViewVisibility.setVisibility(ivProtectedFlag, View.GONE);
            } else {
                if (display) {
                    ViewVisibility.setVisibility(ivProtectedFlag, View.VISIBLE);
                    ivProtectedFlag.setImageResource(AppResource.drawable.protected_file);
                } else {
                    ViewVisibility.setVisibility(ivProtectedFlag, View.VISIBLE);
                    ivProtectedFlag.setImageResource(AppResource.drawable.avatar_safe_icon);
                }
            }
        }

        ImageView flIcon = null;
        ViewVisibility.setVisibility(flIcon, View.GONE);
    }

    protected FileTransferGridBaseViewHolder() {
        super(null,0 );
    }

    protected FileTransferGridBaseViewHolder(View view, int viewMode) {
        super(view, viewMode);
    }

}
