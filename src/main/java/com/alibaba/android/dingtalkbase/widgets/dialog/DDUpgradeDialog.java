/*
 * onCreate builds the whole layout in code. It adds a close button, then a scroll area listing
 * each page's picture, title and text in page order, then the optional primary and secondary
 * buttons. onCreate reads the public fields and the page list, so these must be set before the
 * dialog is first shown.
 */
package com.alibaba.android.dingtalkbase.widgets.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog that introduces something new: pages (each a Bundle with a picture "resource", a
 * "title" and a "content"), a primary and a secondary button, and a close control. Fields are set
 * before show(); a button without a listener dismisses the dialog.
 */
public class DDUpgradeDialog extends android.app.Dialog {
    public DDUpgradeDialog(android.content.Context context) {
        super(context);
    }

    /**
     * setPages copies the given list into this one; null just empties it.
     */
    private final List<Bundle> pages = new ArrayList<>();
    public String primaryText;
    public View.OnClickListener primaryClickListener;
    public String secondaryText;
    public View.OnClickListener secondaryClickListener;
    public View.OnClickListener closeClickListener;

    public void setPages(List<Bundle> pages) {
        this.pages.clear();
        if (pages != null) {
            this.pages.addAll(pages);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requesting a window feature must come before setContentView, which runs at the end of
        // this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        // 16 dp converted to pixels; at density 2.0 this gives 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        // The close button sits first, at the top. With no close listener it dismisses the dialog.
        addButton(layout, "\u00D7", closeClickListener);
        LinearLayout pageViews = new LinearLayout(context);
        pageViews.setOrientation(LinearLayout.VERTICAL);
        for (Bundle page : pages) {
            // getInt gives 0 for a missing key, so a page without a picture shows no image.
            int resource = page.getInt("resource");
            if (resource != 0) {
                ImageView image = new ImageView(context);
                image.setImageResource(resource);
                image.setAdjustViewBounds(true);
                pageViews.addView(image);
            }
            String title = page.getString("title");
            if (title != null) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(18);
                pageViews.addView(titleView);
            }
            String content = page.getString("content");
            if (content != null) {
                TextView contentView = new TextView(context);
                contentView.setText(content);
                pageViews.addView(contentView);
            }
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(pageViews);
        // A height of 0 with weight 1 makes the scroll area take the space left between the close
        // button and the bottom buttons, so long pages scroll while the buttons stay on screen.
        layout.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        // A null text leaves the button out even when its listener is set.
        if (primaryText != null) {
            addButton(layout, primaryText, primaryClickListener);
        }
        if (secondaryText != null) {
            addButton(layout, secondaryText, secondaryClickListener);
        }
        setContentView(layout);
    }

    private void addButton(LinearLayout layout, String text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener != null ? listener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(button);
    }
}
