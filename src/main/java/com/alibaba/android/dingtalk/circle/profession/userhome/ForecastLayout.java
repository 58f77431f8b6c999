/*
 * Shows one announced broadcast as a title plus an optional link to all of them, laid out in a row
 * where the title takes the spare width. Callers set the three public fields and then call refresh
 * to update the views. The tap handlers read the fields when tapped, so a field change reaches
 * taps at once, even before refresh. Both taps go through open, which passes only a non-empty URL
 * to the Doraemon Navigator.
 */
package com.alibaba.android.dingtalk.circle.profession.userhome;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalk.circle.profession.idl.object.CCForecastInfoObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.Navigator;

import unnamed.R;

/**
 * A user page's announced live broadcast: the current one's title (a tap opens it) and, with
 * more than one, a link to all of them.
 */
public class ForecastLayout extends LinearLayout {

    public CCForecastInfoObject currentForecast;
    public String moreUrl;
    public int forecastCount;

    private final TextView titleView;
    private final TextView moreView;

    public ForecastLayout(Context context) {
        this(context, null);
    }

    public ForecastLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        moreView = new TextView(context);
        // Zero width with weight 1 gives the title the row's spare width, leaving the link its own
        // size.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(moreView);
        titleView.setOnClickListener(v -> open(currentForecast == null ? null : currentForecast.url));
        moreView.setOnClickListener(v -> open(moreUrl));
    }

    public void refresh() {
        if (currentForecast == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        titleView.setText(currentForecast.title);
        // Example: forecastCount 1 hides the link; 3 with a URL shows it; 3 without a URL hides
        // it.
        moreView.setVisibility(forecastCount > 1 && !TextUtils.isEmpty(moreUrl) ? View.VISIBLE : View.GONE);
        // Formatted even while hidden, so it is ready if a later refresh shows it.
        moreView.setText(getResources().getString(R.string.dt_circle_forecast_more, forecastCount));
    }

    private void open(String url) {
        if (!TextUtils.isEmpty(url)) {
            ((Navigator) Doraemon.getArtifact(Navigator.NAVIGATOR_ARTIFACT)).from(getContext()).to(url);
        }
    }
}
