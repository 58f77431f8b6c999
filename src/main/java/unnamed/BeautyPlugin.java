/*
 * Drives the anchor's beauty toggle button in the live bottom bar. Its state (push instance, live
 * info, creation info) comes from either the public constructor or setActionModel, which then
 * calls refreshBeautyState to decide whether the button is visible and how it is styled.
 * getActionView inflates the button lazily and routes its clicks here. onClick passes the negation
 * of pushInstance.c() to pushInstance.a, mirrors it into CreateLiveInfo.isBeautyOn, restyles the
 * button, shows a toast and notifies AnchorManager and tracking.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalk.live.anchor.AnchorManager;
import com.alibaba.android.dingtalk.live.ui.create.CreateLiveInfo;
import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;
import com.alibaba.android.dingtalk.livebase.slot.ILivePlayingActionPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.doraemon.Doraemon;
import com.taobao.anchor.PushInstance;

@RegisterPlugin(value = "live_anchor_plugin_switch_beauty", cacheType = PluginCacheType.NO_CACHE)
public class BeautyPlugin implements View.OnClickListener, ILivePlayingActionPlugin {

    private PushInstance pushInstance;
    public TextView beautyButton;
    private LiveInfoObject liveInfo;
    private CreateLiveInfo createInfo;

    public BeautyPlugin(TextView beautyButton, PushInstance pushInstance, LiveInfoObject liveInfo, CreateLiveInfo createInfo) {
        this.beautyButton = beautyButton;
        this.pushInstance = pushInstance;
        this.liveInfo = liveInfo;
        this.createInfo = createInfo;
    }

    /**
     * Leaves every field null, so nothing is styled or toggled until setActionModel supplies a
     * BeautyActionModel.
     */
    BeautyPlugin() {}

    public final void refreshBeautyState() {
        boolean show = true;

        boolean faceBeautyDisabled = LiveGrayUtils.isFaceBeautyDisabled();
        if (faceBeautyDisabled) {
            show = false;
        }
        // Level 3 streams keep the button only when the creation info enables HD beauty and the
        // gray config supports it; e.g. codeLevel 3 with createInfo null hides it.
        if (show && liveInfo != null && liveInfo.codeLevel == 3) {
            if (createInfo == null || !createInfo.isEnableHDBeauty || !LiveGrayUtils.isHdBeautySupported())
                show = false;
        }

        // Only an existing button is updated, so a button inflated later by getActionView keeps
        // its initial selector color until the next refresh or click.
        if (beautyButton != null)    beautyButton.setVisibility(show ? View.VISIBLE : View.GONE);

        if (pushInstance != null) {
            // The button counts as active when it is visible and either pushInstance.c() is true
            // or the creation info recorded isBeautyOn; a hidden button is never active.
            boolean isBeauty = show && (pushInstance.c() || (createInfo != null && createInfo.isBeautyOn));
            if (beautyButton != null) {
                // Uniform lives keep white text and swap between two labels, while other lives use
                // the activated state plus theme color versus white.
                if (liveInfo != null && liveInfo.isUniformLive()) {
                    beautyButton.setTextColor(ResourceUtils.getColor(LiveResources.ColorResources.text_color_white));
                    beautyButton.setText(isBeauty
                            ? LiveResources.StringResources.XDS_SmileBeauty : LiveResources.StringResources.XDS_Smile);
                } else {
                    beautyButton.setActivated(isBeauty);
                    beautyButton.setTextColor(beautyButton.getContext().getResources().getColor(isBeauty
                            ? LiveResources.ColorResources.ui_common_theme_text_color
                            : LiveResources.ColorResources.text_color_white));
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Without a push instance a click does nothing at all, including no toast and no tracking.
        if (pushInstance != null) {
            // The new value is the negation of pushInstance.c(), not of the button's current look,
            // so the UI follows the push instance.
            boolean isBeauty = !pushInstance.c();
            if (beautyButton != null) {
                if (liveInfo != null && liveInfo.isUniformLive()) {
                    beautyButton.setTextColor(ResourceUtils.getColor(LiveResources.ColorResources.text_color_white));
                    beautyButton.setText(isBeauty
                            ? LiveResources.StringResources.XDS_SmileBeauty : LiveResources.StringResources.XDS_Smile);
                } else {
                    beautyButton.setActivated(isBeauty);
                    beautyButton.setTextColor(beautyButton.getContext().getResources().getColor(isBeauty
                            ? LiveResources.ColorResources.ui_common_theme_text_color
                            : LiveResources.ColorResources.text_color_white));
                }

                // The toast sits inside the button check, so it appears only when a button exists.
                ToastUtils.show(isBeauty
                                ? LiveResources.StringResources.dt_lv_create_live_beauty_on
                                : LiveResources.StringResources.dt_lv_create_live_beauty_off);
            }
            pushInstance.a(isBeauty);
            if (createInfo != null) {
                // Recorded so that a later refreshBeautyState, which also reads isBeautyOn, shows
                // the same state.
                createInfo.isBeautyOn = isBeauty;
            }
            AnchorManager.getInstance().onBeautyStateChanged();
            TrackingHelper.track("Beauty","status", isBeauty ? "1" : "0");
        }
    }

    @Override
    public void setActionModel(ILivePlayingActionPlugin.ActionModel actionModel) {
        // A model of another type leaves the current fields and the button untouched.
        BeautyActionModel model = PluginModelHelper.getModel(actionModel, BeautyActionModel.class);
        if (null != model) {
            this.pushInstance = model.pushInstance;
            this.liveInfo = model.liveInfo;
            this.createInfo = model.createInfo;
            refreshBeautyState();
        }
    }

    @Override
    public View getActionView() {
        if (null == beautyButton) {
            // Inflated once and then reused; a button passed to the constructor skips this block,
            // so no click listener is attached to it here.
            beautyButton = (TextView) LayoutInflater.from(Doraemon.getContext()).inflate(LiveResources.LayoutResources.item_anchor_bottom_control, null, false);
            beautyButton.setId(LiveResources.IdResources.tv_beauty);
            beautyButton.setText(LiveResources.StringResources.icon_beauty_line);
            beautyButton.setOnClickListener(this);

            beautyButton.setTextColor(beautyButton.getContext().getResources().getColor(LiveResources.ColorResources.selector_live_beauty));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Places the button 16dp from its left neighbour, with the bottom margin taken from
            // the shared bottom-control dimension.
            layoutParams.leftMargin = ActivityUtils.dpToPx(beautyButton.getContext(), 16.0F);
            int bottom = (int) beautyButton.getContext().getResources().getDimension(LiveResources.DimenResources.live_bottom_control_margin_bottom);
            layoutParams.bottomMargin = bottom;
            beautyButton.setLayoutParams(layoutParams);
        }
        return beautyButton;
    }

    @Override
    public void onScreenTouch() {

    }

    /**
     * Carries the three values that setActionModel copies into the plugin before it refreshes.
     */
    public static final class BeautyActionModel {
        final PushInstance pushInstance;
        final LiveInfoObject liveInfo;
        CreateLiveInfo createInfo;

        public BeautyActionModel(final PushInstance pushInstance, final LiveInfoObject liveInfo, CreateLiveInfo createInfo) {
            this.pushInstance = pushInstance;
            this.liveInfo = liveInfo;
            this.createInfo = createInfo;
        }
    }
}
