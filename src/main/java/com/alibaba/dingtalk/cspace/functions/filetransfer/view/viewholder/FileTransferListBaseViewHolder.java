/*
 * Base holder for list-style transfer rows. It finds the shared icon and flag image views once and
 * offers bindFlags for subclasses to call from their bind. bindFlags gets the entry's CsDentry
 * through the adapter and shows the icon border for image and video files. It passes the icon,
 * video flag and link flag to DentryHelper.bindIcon with the adapter's auth headers, then chooses
 * the encrypt badge's visibility, image and size from the space type, the model's crypt bit and a
 * protection condition.
 */
package com.alibaba.dingtalk.cspace.functions.filetransfer.view.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.dingtalk.cspace.functions.filetransfer.view.FileTransferListViewAdapter;
import com.alibaba.dingtalk.cspace.model.CsDentry;

import unnamed.ActivityUtils;
import unnamed.AppResource;
import unnamed.DentryHelper;
import unnamed.FileTypeUtil;
import unnamed.ListItem;
import unnamed.SpaceTypeUtil;
import unnamed.ViewVisibility;

public abstract class FileTransferListBaseViewHolder extends FileTransferBaseViewHolder {
    protected ImageView encryptFlag;
    protected ImageView icon;
    protected ImageView iconBorder;
    protected ImageView linkFlag;
    protected ImageView redDotFlag;
    protected ImageView videoFlag;

    /**
     * Each view is found by resource id once, at construction, and reused on every later bind.
     */
    FileTransferListBaseViewHolder(View view, int viewMode) {
        super(view, viewMode);
        this.icon = (ImageView) view.findViewById(AppResource.id.iv_icon);
        this.iconBorder = (ImageView) view.findViewById(AppResource.id.iv_icon_boarder);
        this.videoFlag = (ImageView) view.findViewById(AppResource.id.iv_video_flag);
        this.redDotFlag = (ImageView) view.findViewById(AppResource.id.iv_red_dot_flag);
        this.encryptFlag = (ImageView) view.findViewById(AppResource.id.iv_encrpt_flag);
        this.linkFlag = (ImageView) view.findViewById(AppResource.id.iv_link_flag);
    }

    protected final void bindFlags(ListItem listItem, FileTransferListViewAdapter adapter, Context context) {
        // A null adapter, dentry or model leaves every flag view exactly as the previous bind set
        // it.
        if (adapter != null) {
            CsDentry dentry = adapter.getDentry(listItem);
            if (dentry != null && dentry.getDentryModel() != null) {
                DentryModel model = dentry.getDentryModel();
                // The space's own type is used when the dentry carries a space; otherwise the type
                // is resolved from the model's spaceTypeBelong.
                int resolve = dentry.getSpace() != null ? dentry.getSpace().getType() : SpaceTypeUtil.resolve(model.getSpaceTypeBelong());
                int i = (FileTypeUtil.isImageExtension(model.getExtension()) || FileTypeUtil.isVideoExtension(model.getExtension())) ? 1 : 0;
                ViewVisibility.set(this.iconBorder, i != 0 ? 0 : 8);
                DentryHelper.bindIcon(context, model, this.icon, this.videoFlag, this.linkFlag, adapter.getAuthHeaders());
                // From here on, resolve no longer holds a space type: it becomes 1 only when the
                // space has read-only enabled, the model is shareable and its extension is
                // supported, and 0 otherwise.
                if (SpaceTypeUtil.isPersonalSpace(resolve)) {
                    if (dentry.getSpace() != null && dentry.getSpace().isReadOnlyEnabled() && DentryHelper.isShareable(model) && FileTypeUtil.isSupportedExtension(model.getExtension())) {
                        resolve = 1;
                    } else {
                        resolve = 0;
                    }
                    boolean crypt = model.isCrypt();
                    // The badge is hidden only when neither protection nor crypt applies. Both
                    // together pick the wide combined image, crypt alone picks the safe icon, and
                    // protection alone picks the protected-file image.
                    if (resolve == 0 && !crypt) {
                        ViewVisibility.set(this.encryptFlag, 8);
                    } else {
                        ViewVisibility.set(this.encryptFlag, 0);
                        RelativeLayout.LayoutParams layoutParams;
                        if (resolve != 0 && crypt) {
                            this.encryptFlag.setImageResource(AppResource.drawable.encrypted_and_protected_file);
                            // The cast requires the badge's layout params to be
                            // RelativeLayout.LayoutParams; any other params type throws
                            // ClassCastException.
                            layoutParams = (RelativeLayout.LayoutParams) this.encryptFlag.getLayoutParams();
                            // The combined badge is 36dp wide with a 2dp right margin; the bottom
                            // margin is kept from the current params.
                            layoutParams.width = ActivityUtils.dp2px(context, 36.0f);
                            layoutParams.setMargins(0, 0, ActivityUtils.dp2px(context, 2.0f), layoutParams.bottomMargin);
                            this.encryptFlag.setLayoutParams(layoutParams);
                        } else if (crypt) {
                            this.encryptFlag.setImageResource(AppResource.drawable.avatar_safe_icon);
                            layoutParams = (RelativeLayout.LayoutParams) this.encryptFlag.getLayoutParams();
                            // The single badges are 16dp wide with a right margin of -4dp, and the
                            // bottom margin is again kept.
                            layoutParams.width = ActivityUtils.dp2px(context, 16.0f);
                            layoutParams.setMargins(0, 0, ActivityUtils.dp2px(context, -4.0f), layoutParams.bottomMargin);
                            this.encryptFlag.setLayoutParams(layoutParams);
                        } else {
                            this.encryptFlag.setImageResource(AppResource.drawable.protected_file);
                            layoutParams = (RelativeLayout.LayoutParams) this.encryptFlag.getLayoutParams();
                            layoutParams.width = ActivityUtils.dp2px(context, 16.0f);
                            layoutParams.setMargins(0, 0, ActivityUtils.dp2px(context, -4.0f), layoutParams.bottomMargin);
                            this.encryptFlag.setLayoutParams(layoutParams);
                        }
                    }
                    return;
                }
                // Outside personal spaces only the crypt bit decides visibility; the image and
                // size stay as the last personal-space bind set them.
                ViewVisibility.set(this.encryptFlag, !model.isCrypt() ? 8 : 0);
            }
        }
    }
}
