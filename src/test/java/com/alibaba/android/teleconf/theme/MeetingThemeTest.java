package com.alibaba.android.teleconf.theme;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.widget.AbstractTeleConfView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.DisplayUpdateParam;
import unnamed.R;
import unnamed.SharedPrefsHelper;
import unnamed.ThemeItemView;

/**
 * The meeting theme row of the settings: it shows the picked theme, a tap opens the theme page,
 * and a pick there is stored and shown on the open row.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingThemeTest {

    @Test
    public void aPickOnTheThemePageIsStoredAndTheOpenRowShowsIt() {
        ConfTestEngine.init("2001");
        IConfSession session = ConfTestEngine.call("theme");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ThemeItemView row = new ThemeItemView();
        row.initView(new AbstractTeleConfView.InitContext(activity, null, new FrameLayout(activity),
                activity.getSupportFragmentManager(), session));
        DisplayUpdateParam param = new DisplayUpdateParam();
        param.confSession = session;
        row.update(param);
        row.resume(null);
        TextView status = row.getRootView().findViewById(R.id.theme_status_tv);
        // Nothing picked yet reads as the dark theme.
        assertEquals(activity.getString(R.string.dt_conf_video_setting_appearance_dark), status.getText().toString());

        row.getRootView().performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ThemeItemView");
        sheet.getDialog().findViewById(R.id.tele_conf_theme_light).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("light", SharedPrefsHelper.getThemeMode());
        assertEquals(activity.getString(R.string.dt_conf_video_setting_appearance_light), status.getText().toString());
    }
}
