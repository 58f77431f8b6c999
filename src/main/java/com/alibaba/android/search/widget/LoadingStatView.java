/*
 * Shows the loading text only while state is 1 and hides it for any other value. Clicks in any
 * state other than 1 go to the reload callback, if one is set.
 */
package com.alibaba.android.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import unnamed.R;

/** The loading line of the search results: 1 loading, 0 done; a tap while done reloads. */
public class LoadingStatView extends TextView {

    public interface ReloadClickCallback {
        void onReloadClick();
    }

    private ReloadClickCallback reloadClickCallback;
    /**
     * Starts at 0, so before any setState the view counts as done and is hidden.
     */
    private int state;

    public LoadingStatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.dt_search_loading);
        setVisibility(View.GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while state is 1, and with no callback set a tap does nothing.
                if (state != 1 && reloadClickCallback != null) {
                    reloadClickCallback.onReloadClick();
                }
            }
        });
    }

    public void setReloadClickListener(ReloadClickCallback callback) {
        this.reloadClickCallback = callback;
    }

    public void setState(int state) {
        this.state = state;
        setVisibility(state == 1 ? View.VISIBLE : View.GONE);
    }
}
