package com.alibaba.android.dingtalkim.topic.helper;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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
        final GestureDetector detector = new GestureDetector(recyclerView.getContext(), new TopicInteractionChatViewHelper$3(this));
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                detector.onTouchEvent(e);
                return false;
            }
        });
    }
}
