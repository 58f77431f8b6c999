package com.alibaba.android.user.dynamic.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.user.contact.adapters.holder.ContactBaseViewHolder;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

import unnamed.ActivityUtils;

/** A row of dynamic (server-described) data, in the activity the row is shown in. */
public abstract class BaseDynamicViewHolder<T> extends ContactBaseViewHolder<T> {

    protected final Activity activity;

    public BaseDynamicViewHolder(View itemView) {
        super(itemView);
        this.activity = ActivityUtils.getActivity(itemView.getContext());
    }

    public Activity getActivity() {
        return activity;
    }

    /** Loads the picture at url into the view; nothing for an empty url. */
    protected void loadImage(ImageView view, String url) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        ((ImageMagician) Doraemon.getArtifact(ImageMagician.IMAGE_ARTIFACT)).setImageDrawable(view, url, null);
    }
}
