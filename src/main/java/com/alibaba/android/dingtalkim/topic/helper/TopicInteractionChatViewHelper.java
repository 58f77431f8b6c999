/*
 * Feeds every touch the RecyclerView sees into a GestureDetector without consuming it, so
 * scrolling and child clicks keep working while the listener only watches. A long press on a point
 * with no child view under it becomes a long click on longClickView, or on defaultLongClickView
 * when longClickView is null. A fling is recorded and reported before the base handling. The
 * nested listener reads the helper's fields at the moment of each gesture, so longClickView can be
 * swapped at any time.
 */
package com.alibaba.android.dingtalkim.topic.helper;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.ChatTransitionTracker;
import unnamed.UrlReporter;

/**
 * Gestures of a topic's chat list: a long press on blank space goes to the message view
 * (longClickView when set, else defaultLongClickView), and flings are reported.
 */
public final class TopicInteractionChatViewHelper {
    public final RecyclerView recyclerView;
    public final View defaultLongClickView;
    public View longClickView;

    public TopicInteractionChatViewHelper(RecyclerView recyclerView, View defaultLongClickView) {
        this.recyclerView = recyclerView;
        this.defaultLongClickView = defaultLongClickView;
        final GestureDetector detector = new GestureDetector(recyclerView.getContext(), new ChatListGestureListener(this));
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                detector.onTouchEvent(e);
                // Returning false never intercepts, so the detector only observes and the list
                // still receives its events.
                return false;
            }
        });
    }

    private static final class ChatListGestureListener extends GestureDetector.SimpleOnGestureListener {
        final TopicInteractionChatViewHelper helper;

        public ChatListGestureListener(TopicInteractionChatViewHelper helper) {
            this.helper = helper;
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent event) {
            return false;
        }

        @Override
        public final void onLongPress(MotionEvent event) {
            // Without defaultLongClickView nothing is forwarded, even when longClickView is set.
            if (this.helper.recyclerView != null && this.helper.defaultLongClickView != null) {
                // 长按空白区域时，转交给消息视图处理
                if (this.helper.recyclerView.findChildViewUnder(event.getX(), event.getY()) == null) {
                    if (this.helper.longClickView != null) {
                        this.helper.longClickView.performLongClick();
                    } else {
                        this.helper.defaultLongClickView.performLongClick();
                    }
                }
            }
        }

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            ChatTransitionTracker.getInstance().record("onFling");
            UrlReporter.report("chat_topic_interaction_flying", 1.0d);
            // The base result is false, so the fling is not consumed.
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }
}
