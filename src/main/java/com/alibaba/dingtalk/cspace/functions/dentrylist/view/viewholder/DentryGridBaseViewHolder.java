/*
 * Base for grid-cell holders: it finds the icon view, can put it back to the unknown-file image,
 * and paints its background from a small code. Subclasses call prepareDentry and setIconBackground
 * from their bindDentry, and DentryGridViewHolder calls resetIcon from its resetDentry.
 */
package com.alibaba.dingtalk.cspace.functions.dentrylist.view.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.alibaba.dingtalk.cspace.functions.dentrylist.view.DentryListViewAdapter;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

import unnamed.AppContextHolder;
import unnamed.AppResource;
import unnamed.DentryItem;
import unnamed.ViewVisibility;

/**
 * 文件宫格视图ViewHolder基类
 */
public abstract class DentryGridBaseViewHolder extends DentryBaseViewHolder {

    protected ImageView iconImage;

    /**
     * Passes a null item view, so iconImage stays null and viewType is 0.
     */
    protected DentryGridBaseViewHolder() {
        super(null, 0);
    }

    protected DentryGridBaseViewHolder(View itemView, int vt) {
        super(itemView, vt);
        iconImage = (ImageView) itemView.findViewById(AppResource.id.iv_icon);
    }

    /**
     * Clears any drawable the image loader set on the icon before setting the unknown-file
     * picture, then removes the background through code 0.
     */
    public void resetIcon() {
        ((ImageMagician) Doraemon.getArtifact("IMAGE")).setImageDrawable(iconImage, null, null);
        iconImage.setImageResource(AppResource.drawable.file_unkonwn);
        ViewVisibility.setVisibility(null, View.GONE);
        ViewVisibility.setVisibility(null, View.GONE);
        ViewVisibility.setVisibility(null, View.GONE);
        ViewVisibility.setVisibility(null, View.GONE);
        ViewVisibility.setVisibility(null, View.GONE);
        ViewVisibility.setVisibility(null, View.GONE);
        ViewVisibility.setVisibility(null, View.GONE);
        setIconBackground(0);
    }

    static void prepareDentry(DentryItem item, DentryListViewAdapter adapter) {
        if (adapter == null) {
            return;
        }

        DentryListViewAdapter.resolveDentry(item);
    }

    /**
     * Code 0 removes the background (resource id 0), 1 sets the light icon color and 2 the dark
     * one; any other value leaves the background as it was. The upload cell passes 2, for example.
     */
    protected void setIconBackground(int onlineEdit) {
        if (onlineEdit == 0) {
            iconImage.setBackgroundResource(
                    0);
        } else if (onlineEdit == 1) {
            iconImage.setBackgroundColor(
                    AppContextHolder.get().getContext().getResources().getColor(AppResource.color.cspace_file_icon_light));
        } else if (onlineEdit == 2) {
            iconImage.setBackgroundColor(
                    AppContextHolder.get().getContext().getResources().getColor(AppResource.color.cspace_file_icon_dark));
        }
    }

}
