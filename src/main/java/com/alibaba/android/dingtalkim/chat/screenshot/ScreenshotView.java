/*
 * Builds its children in code: a full-size image view and, added after it so it draws on top, a
 * bar with a check box, an edit button and a close button. The picture and the other public fields
 * are set from outside. Closing hides the view and then calls listener.onDestroy if a listener is
 * set.
 */
package com.alibaba.android.dingtalkim.chat.screenshot;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import unnamed.R;
import unnamed.ScreenshotCapture;

/**
 * Shows a chat screenshot over the chat: the picture, a check box, an edit button and a close
 * button, which hides the view and tells the listener.
 */
public class ScreenshotView extends FrameLayout {

    /** Told when the screenshot shows and when it is closed. */
    public interface Listener {
        void onStart();

        void onDestroy();
    }

    public final ImageView imageView;
    public final CheckBox checkBox;
    public boolean checked;
    public boolean forwardLimited;
    public ScreenshotCapture screenshot;
    public Listener listener;

    public ScreenshotView(Context context) {
        super(context);
        setBackgroundColor(getResources().getColor(R.color.screenshot_back, null));
        LinearLayout bar = new LinearLayout(context);
        checkBox = new CheckBox(context);
        bar.addView(checkBox);
        Button edit = new Button(context);
        // The edit button gets an id so other code can find it with findViewById; no click handler
        // is set on it here.
        edit.setId(R.id.btn_edit);
        edit.setText(android.R.string.copy);
        bar.addView(edit);
        Button close = new Button(context);
        close.setText(android.R.string.cancel);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is only hidden, not removed, so it can be shown again.
                setVisibility(GONE);
                if (listener != null) {
                    listener.onDestroy();
                }
            }
        });
        bar.addView(close);
        imageView = new ImageView(context);
        imageView.setBackgroundColor(Color.WHITE);
        // Added before the bar, so the bar is drawn over the picture's top edge.
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
