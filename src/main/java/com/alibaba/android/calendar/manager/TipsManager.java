package com.alibaba.android.calendar.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.android.dingtalkbase.widgets.guide.CommonGuideView;

import unnamed.ContextUtils;

/** The calendar's one-time guides: whether each was shown, and the guide view on screen. */
public final class TipsManager {
    private static final TipsManager INSTANCE = new TipsManager();
    private static final String PREFS = "calendar_tips";
    private static final String KEY_WEATHER_GUIDE = "weather_guide_shown";

    /** The guide on screen now, if any. */
    public CommonGuideView guideView;

    public static TipsManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return ContextUtils.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The weather guide shows once. */
    public static boolean shouldShowWeatherGuide() {
        return !prefs().getBoolean(KEY_WEATHER_GUIDE, false);
    }

    public static void setWeatherGuideShown() {
        prefs().edit().putBoolean(KEY_WEATHER_GUIDE, true).apply();
    }

    /** The schedule page's tips on screen: creating, switching modes, folders, weather. */
    public boolean createTipsShowing;
    public boolean switchModeTipsShowing;
    public boolean folderTipsShowing;
    public boolean weatherTipsShowing;

    public void setCreateTipsShowing(boolean showing) {
        createTipsShowing = showing;
    }

    public void setSwitchModeTipsShowing(boolean showing) {
        switchModeTipsShowing = showing;
    }

    public void setFolderTipsShowing(boolean showing) {
        folderTipsShowing = showing;
    }

    public void setWeatherTipsShowing(boolean showing) {
        weatherTipsShowing = showing;
    }
}
