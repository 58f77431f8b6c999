/*
 * Tracks play time with the wall clock instead of a player: play stamps a start time, pause adds
 * the elapsed milliseconds to progress, and getProgress adds the running span while playing.
 * Binding a different post pauses and resets progress, while rebinding the same post keeps it;
 * every bind hides the ad area until showAds(true) is called. Touches go to a GestureDetector that
 * passes double taps and long presses to the animator. The pager is told each time play starts and
 * asked whether the screen is clear.
 */
package com.alibaba.android.dingtalk.circle.profession.recommend.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.circle.profession.idl.object.CircleContentDetailObject;
import com.alibaba.android.dingtalk.circle.profession.idl.object.ContentObject;
import com.alibaba.android.dingtalk.circle.profession.idl.object.ContentPendantObject;
import com.alibaba.android.dingtalk.circle.profession.recommend.IPagerView;
import com.alibaba.android.dingtalk.circle.profession.viewholder.IPostPreviewAnimator;

import unnamed.AdTrackingReporter;

/**
 * One full-screen page of a post pager: the post's video (its playing state, progress and mute),
 * its ad area, and the taps on it (double tap likes, long press goes to the host).
 */
public class PostPreviewViewHolder extends RecyclerView.ViewHolder {

    private final TextView adView;
    private final IPagerView pagerView;
    private ContentObject content;
    private boolean selected;
    private boolean playing;
    /**
     * Starts true; setMute only stores the flag.
     */
    private boolean muted = true;
    /**
     * Milliseconds from finished play spans; the running span is counted from playStartTime.
     */
    private int progress;
    private long playStartTime;

    public PostPreviewViewHolder(Context context, IPagerView pagerView, final IPostPreviewAnimator animator) {
        super(new FrameLayout(context));
        this.pagerView = pagerView;
        // Match-parent on both sides so each page fills the pager.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        itemView.setBackgroundColor(Color.BLACK);
        adView = new TextView(context);
        adView.setTextColor(Color.WHITE);
        adView.setBackgroundColor(Color.DKGRAY);
        adView.setVisibility(View.GONE);
        // The ad sits at the bottom, sized to its text.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM);
        ((FrameLayout) itemView).addView(adView, lp);
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (animator != null) {
                    animator.startLikeAnimation(e);
                }
                // Consumes the double tap even when there is no animator.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (animator != null) {
                    animator.onItemLongPress(e);
                }
            }
        });
        itemView.setOnTouchListener((v, event) -> detector.onTouchEvent(event));
    }

    public void bind(ContentObject post) {
        // Example: rebinding post A to the holder showing A keeps its progress; binding B pauses
        // A's clock and starts B from 0.
        if (content != post) {
            pause();
            progress = 0;
        }
        content = post;
        // Hides the ad on every bind; the host shows it again with showAds(true).
        showAds(false);
    }

    public ContentObject getContent() {
        return content;
    }

    /** Image posts have no video. */
    public boolean isImageType() {
        CircleContentDetailObject detail = content == null ? null : content.contentDetail;
        // A holder with no post also counts as an image post, so play does nothing.
        return detail == null || detail.videoContent == null;
    }

    public void play() {
        // Returning while already playing keeps the start time and tells the pager only once per
        // start.
        if (isImageType() || playing) {
            return;
        }
        playing = true;
        playStartTime = System.currentTimeMillis();
        pagerView.onFeedItemRenderStarted(this);
    }

    public void pause() {
        if (playing) {
            // Example: play at 1000 ms, pause at 4500 ms, so progress grows by 3500.
            progress += (int) (System.currentTimeMillis() - playStartTime);
            playing = false;
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isVideoPlaying() {
        return playing;
    }

    /** The player answers at once here, so a video is never left preparing. */
    public boolean isVideoPreparing() {
        return false;
    }

    /** Milliseconds played. */
    public int getProgress() {
        // Example: progress 2000, started 500 ms ago, gives 2500 while playing and 2000 after
        // pause.
        return playing ? progress + (int) (System.currentTimeMillis() - playStartTime) : progress;
    }

    public void seekTo(int position) {
        // Negative positions become 0; the start is reset so a playing clock counts on from the
        // new position.
        progress = Math.max(0, position);
        playStartTime = System.currentTimeMillis();
    }

    public void setMute(boolean mute) {
        muted = mute;
    }

    public void onSelected(boolean selected) {
        // Only a selected page reports an ad as seen in showAds.
        this.selected = selected;
    }

    /** Overlays go while the pager shows the bare video. */
    public void updateClearScreen() {
        boolean clear = pagerView.isClearScreen();
        // Alpha is used rather than visibility, so the visibility that showAds chose stays as it
        // was.
        adView.setAlpha(clear ? 0f : 1f);
    }

    public void updateVisibleRatio(float ratio) {
        // The ratio is clamped, so 1.3 gives alpha 1 and -0.2 gives 0.
        itemView.setAlpha(Math.max(0f, Math.min(1f, ratio)));
    }

    /** Shows the post's first ad when asked and when the post has one, and reports it seen. */
    public void showAds(boolean shouldShowAds) {
        ContentPendantObject ad = ContentObject.getAdObject(content);
        if (!shouldShowAds || ad == null) {
            adView.setVisibility(View.GONE);
            return;
        }
        // A missing "title" in extraInfo shows an empty ad text.
        Object title = ad.extraInfo == null ? null : ad.extraInfo.get("title");
        adView.setText(title == null ? "" : String.valueOf(title));
        adView.setVisibility(View.VISIBLE);
        // An unselected page shows the ad without reporting it.
        if (selected) {
            AdTrackingReporter.reportExpose(ad, content);
        }
    }

    public void updateAuthor(ContentObject post) {
        if (content != null && post != null) {
            // Only the author is taken from the given post; the rest of the shown post stays.
            content.author = post.author;
        }
    }

    /** Gets the page ready to shrink back into the post it was opened from. */
    public void prepareZoom() {
        pause();
    }

    /** Plays the zoom-out; the pager has no zoom target here, so the action runs at once. */
    public boolean playZoomAnimationThenExecute(Runnable action, boolean pauseFirst, int duration) {
        if (pauseFirst) {
            pause();
        }
        if (action != null) {
            action.run();
        }
        return true;
    }

    public void destroy() {
        pause();
        // With no post left, isImageType is true and play does nothing.
        content = null;
    }
}
