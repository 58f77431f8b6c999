/*
 * Drives a virtual-background button and a tooltip guide anchored to it. decorateView stores the
 * view, sets its glyph and picks the availability rule. updateVisibility (also called from
 * bindLogic) and onSessionChanged record external state and then call refreshVisibility, which
 * shows or hides the view from isVirtualBgAvailable. A click opens the background page through the
 * hosting context and logs an event, and a successful open marks the guide done. The guide is
 * built after a permission-reason prompt hides, and it is dismissed on pause, on resume, on click
 * and when the button hides.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.permission.compat.reason.PermissionReasonLifeCycle;
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.android.dingtalkui.tooltip.BasePopup;
import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.teleconf.moban.interfaces.ViewPluginContext;
import com.alibaba.android.teleconf.mozi.v3.video.vbackground.IVirtualBackgroundSelect;
import com.alibaba.android.teleconf.widget.guide.TeleToolTipPopup;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 玩法右上角显示虚拟背景的view ViewPlugin
 */
@RegisterPlugin(value = "tele_conf_virtual_background_toggle_view_dt_app", cacheType = PluginCacheType.NO_CACHE)
public class VirtualBackgroundToggle extends TeleViewPlugin {
    private final boolean disabledFlag = false;

    private View toggleView;

    private boolean visibleByState = true; // 受外部（如使用状态）控制的显示开关

    /**
     * Set by onSessionChanged when the new option is an online-class option; hides the button
     * under both rules.
     */
    private boolean isSpecialMode = false;

    /**
     * Stays false until decorateView reads the feature flag, so until then the older rule applies.
     */
    private boolean useNewRule = false;

    /**
     * Read once when the plugin is created; under the new rule a true value hides the button.
     */
    private boolean legacyFlag = ConferenceFeatureFlags.isDeprecatedActionTipsRemoved();

    /**
     * Remote boolean config with default false; under the new rule a true value hides the button
     * in audio-only calls.
     */
    private boolean fixAudioIconConfig = GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "fix_audio_conf_vb_icon", false);

    /**
     * Stays null until the first permission-reason hide that finds the background available; it is
     * registered only while still null.
     */
    GuideHandle guideController;

    public VirtualBackgroundToggle() {

    }

    @Override
    public boolean bindLogic(View view) {
        // Has no visible effect until decorateView has stored the view, because refreshVisibility
        // skips a null view.
        updateVisibility(isAudioOnly(), isToggleAllowed());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Context context = v.getContext();
                // Only a hosting context implementing IVirtualBackgroundSelect can open the page;
                // any other context just gets the guide dismissed and the event logged.
                if (context instanceof IVirtualBackgroundSelect) {
                    ((IVirtualBackgroundSelect) context).openVirtualBackgroundPage(false, new DDCallback<Object>() {
                        public final void onSuccess(Object result) {
                            if (guideController != null) {
                                guideController.markDone();
                            }
                            // Marks the guide done through the manager for this view's context,
                            // even when no handle was registered.
                            GuideManager.getInstance(toggleView.getContext()).onGuideDone();
                        }

                        // A failed open is ignored; the guide was already dismissed right after
                        // the open call.
                        public final void onFail(ErrorInfo2 error) {
                        }
                    });
                }
                dismissGuide();

                ViewPluginContext.IActivityAction action = getActivityAction();
                if (action != null) {
                    EventTracker2.sendEvent(action.getPageSpmCnt(), "setVirtualBackground", null);
                }
            }
        });
        return true;
    }

    @Override
    public boolean decorateView(View view) {
        toggleView = view;
        ((IconFontTextView) view).setText(pluginContext.context.getString(TeleConfResources.string.TL_person_virtualbackground_24));
        useNewRule = ConferenceFeatureFlags.isVideoEffectPageEnabled();
        return true;
    }

    @Override
    public int getLayoutId() {
        return TeleConfResources.layout.fragment_tele_video_right_top_vb_iconfont_item;
    }

    /**
     * 根据外部状态更新可见性
     */
    @Override
    public final void updateVisibility(boolean hiddenByState, boolean allowedByState) {
        // Example: hidden=false and allowed=true stores true. The stored value only matters under
        // the older rule.
        visibleByState = !hiddenByState && allowedByState;
        refreshVisibility();
    }

    @Override
    public final void onSessionChanged(ConfModeOption option) {
        super.onSessionChanged(option);
        isSpecialMode = option instanceof OnlineClassModeOption;
        refreshVisibility();
    }

    private void refreshVisibility() {
        if (toggleView != null) {
            // When available, the view stays visible and waits for a permission-reason hide before
            // building the tooltip; otherwise any open tooltip is closed.
            boolean virtualBgAvailable = isVirtualBgAvailable(getActivityAction());
            toggleView.setVisibility(virtualBgAvailable ? View.VISIBLE : View.GONE);
            if (virtualBgAvailable) {
                // Each refresh that finds the button available registers another observer. The
                // listener checks availability again when the reason prompt hides.
                PermissionReasonLifeCycle.getInstance().observe(toggleView.getContext(), new PermissionReasonLifeCycle.PermissionReasonStatusListener() {
                    public final void onShow() {
                    }

                    public final void onHide() {
                        if (isVirtualBgAvailable(getActivityAction())) {
                            // Later hides reuse the existing handle and build nothing new.
                            if (guideController == null) {
                                BasePopup popup = new TeleToolTipPopup(toggleView.getContext()).setText(ResourceUtils.getString(TeleConfResources.string.dt_conf_virtual_support_info)).setPlacement(6);
                                popup.onDismissListener = new PopupWindow.OnDismissListener() {
                                    public final void onDismiss() {
                                        guideController.markDone();
                                    }
                                };
                                ((TeleToolTipPopup) popup).anchorView = toggleView;
                                ((TeleToolTipPopup) popup).setOnClickListener2(new View.OnClickListener() {
                                    // Tapping the tooltip marks the guide done and dismisses it,
                                    // while closing it only marks it done.
                                    public final void onClick(View view) {
                                        guideController.markDone();
                                        dismissGuide();
                                    }
                                }).setOnCloseListener(new TeleToolTipPopup.OnCloseListener() {
                                    public final void onClose() {
                                        guideController.markDone();
                                    }
                                });
                                ((TeleToolTipPopup) popup).onDismissListener = null;
                                // Registers the popup with the manager under a fixed guide key
                                // before it is first shown.
                                guideController = GuideManager.register(GuideManager.getInstance(toggleView.getContext()), popup, 100, "tel_conf_virtual_bg_toggle_guider_key");
                                // Defers showing the guide to the view's pre-draw callback.
                                BottomSheetUtils.doOnPreDraw(toggleView, new Function1<View, Unit>() {
                                    public final Unit invoke(View view) {
                                        guideController.show();
                                        return null;
                                    }
                                });
                            }
                        }
                    }
                });
                // Returning here keeps the guide of a visible button open.
                return;
            }
            // Reached only when the button has just been hidden, so the tooltip does not stay on a
            // gone view.
            dismissGuide();
        }
    }

    private boolean isVirtualBgAvailable(ViewPluginContext.IActivityAction moduleAction) {
        // Needs an action, a conference session, and the session's IS_VIRTUAL_BACKGROUND_ENABLED
        // property; any null short-circuits to false.
        boolean isSystemSupport = moduleAction != null && moduleAction.getConfSession() != null && moduleAction.getConfSession().getSessionConfig().getProperty(SessionConfig.GrayKey.IS_VIRTUAL_BACKGROUND_ENABLED);
        if (useNewRule) {
            // Ignores visibleByState. For example, with legacyFlag false and fixAudioIconConfig
            // true, an audio-only call gives false; the same call with fixAudioIconConfig false
            // gives true when the mode is not special and the session supports it.
            return !legacyFlag && (!fixAudioIconConfig || !isAudioOnly()) && !isSpecialMode && isSystemSupport;
        }
        // Older rule: external state, non-special mode and session support must all hold.
        return visibleByState && !isSpecialMode && isSystemSupport;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Closes any shown tooltip on pause, and onResume does the same.
        dismissGuide();
    }

    @Override
    public final void onResume() {
        super.onResume();
        dismissGuide();
    }

    final void dismissGuide() {
        // Does nothing before the guide has been registered.
        if (guideController != null) {
            guideController.dismiss();
        }
    }

    private ViewPluginContext.IActivityAction getActivityAction() {
        // A null result reads as no session support in isVirtualBgAvailable, and it skips the
        // click event.
        if (pluginContext == null) {
            return null;
        }
        return pluginContext.activityAction;
    }
}
