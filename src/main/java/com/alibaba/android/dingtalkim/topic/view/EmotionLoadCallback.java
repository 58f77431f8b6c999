/*
 * Receives the result of an emotion image load for a topic emotion list. On success it caches the
 * drawable and appends it as a span to the caller's text builder through
 * TopicSampleEmotionsViewHolder.appendEmotion. The fields hold the target builder, emotion and
 * cache key taken at request time, so the callback can finish the work later.
 */
package com.alibaba.android.dingtalkim.topic.view;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;

import com.alibaba.android.dingtalkim.topic.object.TopicSampleEmotionsObject;
import com.alibaba.doraemon.image.ImageMagician;

import unnamed.DrawableCache;
import unnamed.EmotionSpanDrawable;
import unnamed.TopicSampleEmotionsViewHolder;
import unnamed.WrappedDrawable;
import unnamed.WrappedDrawableImpl;
import unnamed.WrappedDrawableState;

final class EmotionLoadCallback implements ImageMagician.DrawableLoadCallback {
    final TopicSampleEmotionsViewHolder adapter;
    final String key;
    final TopicSampleEmotionsObject emotion;
    final SpannableStringBuilder builder;
    final int position;

    EmotionLoadCallback(TopicSampleEmotionsViewHolder adapter, String key, TopicSampleEmotionsObject emotion, SpannableStringBuilder builder, int position) {
        this.adapter = adapter;
        this.key = key;
        this.emotion = emotion;
        this.builder = builder;
        this.position = position;
    }

    /**
     * Failures are ignored, so that emotion is never appended and nothing is cached under its key.
     */
    @Override
    public final void onException(String message, String errorMsg) {
    }

    @Override
    public final void onSuccess(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        // A WrappedDrawable that has a state is replaced by a new WrappedDrawableImpl built from
        // that state, and this new instance is what gets cached and displayed.
        if ((drawable instanceof WrappedDrawable)) {
            WrappedDrawableState drawableState = ((WrappedDrawable) drawable).state;
            if (drawableState != null) {
                WrappedDrawableImpl newDrawable = new WrappedDrawableImpl(drawableState);
                drawable = newDrawable;
            }
        }

        // 暂时不做resize
        DrawableCache.getInstance().put(key, drawable);

        EmotionSpanDrawable resizedDrawable = new EmotionSpanDrawable(drawable);
        adapter.appendEmotion(resizedDrawable, emotion, builder);
    }
}
