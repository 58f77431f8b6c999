/*
 * Shows a low-power-mode guide header with an icon and a title built from the guide text plus the
 * action text. bindData fills the views and wires the clicks. onClick hides the header by local
 * broadcast and reports the click with the current battery percentage; the body branch also
 * navigates to the low-power setting page.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.android.user.manager.header.HeaderType;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.Navigator;

import java.util.HashMap;
import java.util.Map;

/**
 * 低电量模式 引导 header
 */
public final class LowPowerHeaderHolder extends HeaderModel implements View.OnClickListener {

    private TextView    titleText;
    private IconFontTextView iconView;
    private View        closeView;

    @Override
    public final void initViews() {

        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        iconView = (IconFontTextView) rootView.findViewById(R.id.tv_icon);
        closeView = rootView.findViewById(R.id.layout_close);

    }

    @Override
    public final HeaderType getHeaderType() {
        return HeaderType.LOW_POWER_GUIDE;
    }

    @Override
    public final void bindData() {
        iconView.setText(R.string.icon_low_power_consumption_outlined);
        iconView.setTextColor(ResourceUtils.getColor(R.color.ui_common_blue1_color));
        String guideTitle = context.getString(R.string.dt_im_header_low_power_mode_guide);
        String setting = context.getString(R.string.dt_im_header_low_power_mode_guide_action);
        titleText.setText(StringUtils.concat(guideTitle, " ", setting));

        // Click listeners are set here rather than in initViews, so clicks only take effect after
        // the first bind.
        closeView.setOnClickListener(this);
        rootView.setOnClickListener(this);
    }

    /**
     * Reads the sticky battery broadcast by registering a null receiver, which returns the last
     * intent without subscribing. The percentage is level * 100 / scale; for example, level 45 and
     * scale 100 give 45.0. A missing sticky intent or a failure while registering yields 0.0.
     */
    public static float getBatteryLevel(Context context) {
        float batteryLevel = 0.0F;

        try {
            Intent batteryIntent =
                    context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
            if (batteryIntent == null) {
                return batteryLevel;
            }

            int level = batteryIntent.getIntExtra("level", -1);
            int scale = batteryIntent.getIntExtra("scale", -1);
            batteryLevel = (float) (level * 100) / (float) scale;
        } catch (Throwable ignore) {
        }

        return batteryLevel;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.container) {
            //隐藏header
            LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).sendBroadcast(new Intent("action_hide_low_power_mode_guide"));
            //设置页面
            Map<String, String> args = new HashMap<>();
            // The battery level is read at click time and sent as a string, for example "45.0".
            args.put("batterylevel", String.valueOf(getBatteryLevel(context)));
            SpmTracker.getInstance().ctrlClicked("Bluepromo_lowpower-click", args);
            Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
            navigator.from(context).to("https://qr.example/page/low_power_setting?fromGuide=1");

        } else if (id == R.id.layout_close) {
            //隐藏header
            LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).sendBroadcast(new Intent("action_hide_low_power_mode_guide"));
            //上报消失
            Map<String, String> args = new HashMap<>();
            args.put("batterylevel", String.valueOf(getBatteryLevel(context)));
            SpmTracker.getInstance().ctrlClicked("Bluepromo_lowpower-close", args);
        }


    }
}
