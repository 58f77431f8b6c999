/*
 * Loads an image into itself through the Doraemon ImageMagician artifact, after MediaIdManager
 * turns the given media id into an HTTP URL; its constructors add nothing to ImageView's own.
 */
package com.alibaba.android.dingtalk.circle.profession.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.selrovel.protocol.media.MediaIdManager;

/** An image of the circle given by its media id. */
public class ProfessionCircleImageView extends ImageView {

    public ProfessionCircleImageView(Context context) {
        super(context);
    }

    public ProfessionCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call starts a new load for this view.
     */
    public void setImage(String mediaId) {
        ((ImageMagician) Doraemon.getArtifact(ImageMagician.IMAGE_ARTIFACT))
                .setImageDrawable(this, MediaIdManager.transferToHttpUrl(mediaId), null);
    }
}
