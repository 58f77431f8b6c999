/*
 * Base for list-row holders: it finds the file icon and its overlay views (border, video, red-dot,
 * encrypt and link marks) once at construction, and resetViews returns them to the default look.
 * DentryListViewHolder calls resetViews from its resetDentry before every bind.
 */
package com.alibaba.dingtalk.cspace.functions.dentrylist.view.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

import unnamed.AppResource;
import unnamed.ViewVisibility;

/**
 * 列表视图ViewHolder基类
 */
public abstract class DentryListBaseViewHolder extends DentryBaseViewHolder {
    protected ImageView iconImage;
    protected ImageView iconBorder;
    protected ImageView videoFlag;
    protected ImageView redDotFlag;
    protected ImageView encryptFlag;
    protected ImageView linkFlag;

    DentryListBaseViewHolder(View itemView, int vt) {
        super(itemView, vt);

        iconImage = (ImageView) itemView.findViewById(AppResource.id.iv_icon);

        iconBorder = (ImageView) itemView.findViewById(AppResource.id.iv_icon_boarder);
        videoFlag = (ImageView) itemView.findViewById(AppResource.id.iv_video_flag);
        redDotFlag = (ImageView) itemView.findViewById(AppResource.id.iv_red_dot_flag);
        encryptFlag = (ImageView) itemView.findViewById(AppResource.id.iv_encrpt_flag);
        linkFlag = (ImageView) itemView.findViewById(AppResource.id.iv_link_flag);
    }

    /**
     * Clears the image loader's drawable on the icon before setting the unknown-file picture, so
     * an earlier file's image does not stay on a recycled row. It then hides every overlay with
     * GONE.
     */
    protected final void resetViews() {
        ((ImageMagician) Doraemon.getArtifact("IMAGE")).setImageDrawable(
                iconImage, null, null);
        iconImage.setImageResource(AppResource.drawable.file_unkonwn);
        ViewVisibility.setVisibility(iconBorder, View.GONE);
        ViewVisibility.setVisibility(videoFlag, View.GONE);
        ViewVisibility.setVisibility(redDotFlag, View.GONE);
        ViewVisibility.setVisibility(encryptFlag, View.GONE);
        ViewVisibility.setVisibility(linkFlag, View.GONE);
    }
}
