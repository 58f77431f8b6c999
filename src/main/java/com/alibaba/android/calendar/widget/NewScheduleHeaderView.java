/*
 * Inflated header whose back view and drawer button both report to one click listener, and whose
 * weather guide tip is hidden by a WeatherGuideDoneReceiver built around it. onFinishInflate must
 * have run before either tap works or the tip can be hidden. The click listener is read at tap
 * time, so it may be set before or after inflation, and taps with no listener do nothing.
 */
package com.alibaba.android.calendar.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.R;

/** The schedule page's header: back, the selected date, the drawer button and the weather guide tip. */
public class NewScheduleHeaderView extends LinearLayout {
    public interface OnNewScheduleHeaderViewClickListener {
        void onBackClick();

        void onShowDrawerClick();
    }

    /**
     * Kept from the constructor; nothing in this class reads it.
     */
    public final Context context;
    public View backView;
    public TextView dateText;
    View weatherGuideView;
    public BroadcastReceiver weatherGuideReceiver;
    OnNewScheduleHeaderViewClickListener clickListener;

    public NewScheduleHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain header_back and header_drawer, because both lookups are
        // dereferenced below without a null check.
        backView = findViewById(R.id.header_back);
        dateText = (TextView) findViewById(R.id.header_date);
        // Stays null if the layout has no header_weather_guide; the receiver checks for that case.
        weatherGuideView = findViewById(R.id.header_weather_guide);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onBackClick();
                }
            }
        });
        findViewById(R.id.header_drawer).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onShowDrawerClick();
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null turns both taps into no-ops.
     */
    public void setOnNewScheduleHeaderViewClickListener(OnNewScheduleHeaderViewClickListener listener) {
        this.clickListener = listener;
    }

    /** The weather setting's guide was dealt with: the header's guide tip goes. */
    public static final class WeatherGuideDoneReceiver extends BroadcastReceiver {
        /**
         * Holds the header strongly for as long as the receiver lives.
         */
        final NewScheduleHeaderView header;

        public WeatherGuideDoneReceiver(NewScheduleHeaderView header) {
            this.header = header;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Guards against a broadcast that arrives before onFinishInflate, or against a layout
            // without the tip.
            if (header.weatherGuideView != null) {
                header.weatherGuideView.setVisibility(View.GONE);
            }
        }
    }
}
