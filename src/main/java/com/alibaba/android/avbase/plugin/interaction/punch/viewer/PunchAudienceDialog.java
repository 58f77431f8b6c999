/*
 * A bottom or right-side sheet that lets a viewer sign in during a countdown, passes the sign-in
 * and close actions to an IInteractPresent, and shows who sent the invitation. The presenter
 * drives it through IPunchAudienceView: showView shows the sheet and arms the punch area,
 * updateTime feeds the remaining seconds, onPunchSuccess disarms the area, and dismissView closes
 * the sheet together with any confirm window. The A/B switch optimize_sign_dialog picks the
 * layout, window sizing and show behavior, and enable_optimize_dialog_v2_android picks which
 * confirm dialog asks before closing. The close button and the back key both go through that
 * confirmation rather than closing directly.
 */
package com.alibaba.android.avbase.plugin.interaction.punch.viewer;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.avbase.plugin.interaction.base.IInteractPresent;
import com.alibaba.android.avbase.widget.BottomRawDialog;
import com.alibaba.android.avbase.widget.ConfirmDialog;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.doraemon.Doraemon;

import java.util.HashMap;
import java.util.Map;

import unnamed.AbTestManager;
import unnamed.ActivityUtils;
import unnamed.LiveResourceIds;
import unnamed.LogUtils;
import unnamed.SpmTracker;
import unnamed.TimeUtils;
import unnamed.UiUtils;

/**
 * 观众坐席签到弹窗
 *
 */
public class PunchAudienceDialog extends BottomRawDialog implements View.OnClickListener, IPunchAudienceView {

    private Activity activity;
    private ConfirmDialog confirmDialog;
    private DDAppCompatAlertDialog.Builder alertBuilder;
    /**
     * Id of the inviting user; only values above 0 start the nick lookup in onCreate.
     */
    private long inviterId;

    private View punchLayout;
    private TextView countDownView;
    private TextView punchTextView;
    TextView inviterView;
    private IInteractPresent<Object> present;
    /**
     * The last background applied in the old style. It starts at 0, and showView uses it to skip
     * re-arming while the punching background is already set.
     */
    private int backgroundRes;
    /**
     * The first non-empty name received; once it is set, later nick results are ignored.
     */
    String inviterName;
    /**
     * Set only by the four-argument constructor and false otherwise; it picks the right-side
     * theme, blur background and window size.
     */
    private boolean rightFloating;

    /*** abtest */
    private boolean useNewStyle;

    public PunchAudienceDialog(Activity activity, long inviterId, IInteractPresent<Object> present) {
        super(activity);
        initDialog(activity, inviterId, present);
    }

    public PunchAudienceDialog(Activity activity, long inviterId, IInteractPresent<Object> present, boolean rightFloating) {
        // The theme must come from the argument, because super has to run before rightFloating can
        // be assigned.
        super(activity, rightFloating ? LiveResourceIds.style.DtTheme_RightInFloating : LiveResourceIds.style.DtTheme_BottomInFloating);
        this.rightFloating = rightFloating;
        initDialog(activity, inviterId, present);
    }

    private void initDialog(Activity activity, long inviterId, IInteractPresent<Object> present) {
        // Read once per dialog, and every style branch below uses this value, so the layout and
        // behavior stay consistent for the dialog's whole life.
        useNewStyle = AbTestManager.isEnabled("optimize_sign_dialog");

        this.activity = activity;
        this.inviterId = inviterId;
        this.present = present;
        // Outside taps do not close the sheet.
        setCanceledOnTouchOutside(false);
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                LogUtils.log("PunchAudienceDialog-onShow, activity = ",
                        PunchAudienceDialog.this.activity != null ? PunchAudienceDialog.this.activity.getComponentName() : null);
            }
        });
    }

    //<editor-fold desc="IPunchAudienceView implements">

    @Override
    public void showView() {

        // The exposure is tracked on every showView call, even when the dialog is already showing.
        SpmTracker.getInstance().exposureManual("Page_Live_Punch_Dialog", "Show_Punch_Dialog", buildExposureParams());
        // show() comes before arming because the first show runs onCreate, which finds the views;
        // before that they are null and the null checks skip them.
        show();
        if (useNewStyle) {
            if (punchLayout != null) {
                punchLayout.setEnabled(true);
                punchLayout.setOnClickListener(this);
            }
            if (countDownView != null) {
                countDownView.setVisibility(View.VISIBLE);
            }
            if (punchTextView != null) {
                punchTextView.setVisibility(View.VISIBLE);
            }
        } else {
            // The old style re-arms only when the punching background is not current, for example
            // on first show (0) or after onPunchSuccess set the success background. Calling
            // showView again while punching changes nothing.
            if (backgroundRes != LiveResourceIds.drawable.live_viewer_punching_bg) {
                if (punchLayout != null) {
                    punchLayout.setEnabled(true);
                    punchLayout.setOnClickListener(this);
                    backgroundRes = LiveResourceIds.drawable.live_viewer_punching_bg;
                    punchLayout.setBackgroundResource(backgroundRes);
                }
                if (countDownView != null) {
                    countDownView.setVisibility(View.VISIBLE);
                }
                if (punchTextView != null) {
                    punchTextView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void show() {
        // The window is shown while not focusable, set up by UiUtils.setupWindow, and then made
        // focusable again; the old style simply shows.
        if (this.useNewStyle && getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            super.show();
            UiUtils.setupWindow(getWindow());
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } else {
            super.show();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.useNewStyle) {
            Window dialogWindow = getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // Right-floating: 375dp wide, full height, pinned to the bottom-right. Otherwise
                // the sheet is full width and half the screen height, so a display 2400px tall
                // gives 1200px.
                if (rightFloating) {
                    // 修改位置
                    lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    lp.width = ActivityUtils.dp2px(Doraemon.getContext(), 375.0f);
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    // 修改大小
                    lp.gravity = Gravity.BOTTOM;
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    int height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.5f);
                    lp.height = height;
                }
                dialogWindow.setAttributes(lp);
            }
        }
    }

    @Override
    public void dismissView() {
        // Confirm windows are closed first so that none stays open after the sheet goes away.
        dismissAlert();
        dismissConfirm();
        dismiss();
    }

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    @Override
    public boolean isViewVisible() {
        // Reports whether the punch area is visible, not whether the dialog is showing; it returns
        // false before onCreate.
        return punchLayout != null && punchLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void updateTime(long countDown) {
        if (countDownView != null) {
            // countDown is in seconds and formatTime takes milliseconds, so 90 becomes 90000.
            countDownView.setText(TimeUtils.formatTime(countDown * 1000));
        }
    }

    @Override
    public void onPunchSuccess() {
        // Skipped when the activity is not alive. The punch area stops taking clicks until
        // showView arms it again.
        if (punchLayout != null && ActivityUtils.isActivityAlive(activity)) {
            punchLayout.setEnabled(false);
            punchLayout.setOnClickListener(null);
            countDownView.setVisibility(View.GONE);
            // The new style keeps the punch text and its background; only the old style hides the
            // text and switches to the success background.
            if (!useNewStyle) {
                punchTextView.setVisibility(View.GONE);
                backgroundRes = LiveResourceIds.drawable.live_viewer_punch_success_bg;
                punchLayout.setBackgroundResource(backgroundRes);
            }
        }
    }

    //</editor-fold>

    //<editor-fold desc="Dialog implements">

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts share the view ids looked up below.
        setContentView(this.useNewStyle ? LiveResourceIds.layout.dialog_punch_view_v2 : LiveResourceIds.layout.dialog_punch_view);
        if (useNewStyle) {
            View root = findViewById(LiveResourceIds.id.layout_root);
            if (root != null) {
                root.setBackgroundResource(rightFloating ? LiveResourceIds.drawable.live_bg_blur_right_dialog
                        : LiveResourceIds.drawable.live_bg_blur_bottom_dialog);
            }
        }
        punchLayout = findViewById(LiveResourceIds.id.punch_layout);
        if (punchLayout != null) {
            punchLayout.setOnClickListener(this);
        }
        countDownView = (TextView) findViewById(LiveResourceIds.id.count_down);
        punchTextView = (TextView) findViewById(LiveResourceIds.id.punch_text);
        inviterView = (TextView) findViewById(LiveResourceIds.id.inviter);
        View closeBtn = findViewById(LiveResourceIds.id.close_btn);
        if (closeBtn != null) {
            closeBtn.setOnClickListener(this);
        }

        // The inviter nick is fetched only for a positive id and a live activity; otherwise the
        // inviter text stays as the layout defines it.
        if (inviterId > 0 && ActivityUtils.isActivityAlive(activity)) {
            ContactInterface.getInstance().fetchUserNick(inviterId, SpmTracker.wrapCallback(new ApiEventListener<String>() {
                @Override
                public void onDataReceived(String name) {
                    onSuccess(name);
                }

                public void onSuccess(String name) {
                    // Keeps the first non-empty name. A null or empty result is shown as an empty
                    // name but does not block a later result.
                    if (!TextUtils.isEmpty(inviterName)) {
                        return;
                    }
                    inviterName = name;
                    showInviter(name);
                }

                @Override
                public void onProgress(String data, int progress) {
                }

                @Override
                public void onException(String code, String msg) {
                }

            }, ApiEventListener.class, activity));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the down event of the back key sends back to the close confirmation instead of
        // the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            showCloseConfirm();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //</editor-fold>

    //<editor-fold desc="View.OnClickListener implements">

    @Override
    public void onClick(View view) {
        // Taps that UiUtils.isFastClick flags are dropped, so a quick double tap does not send two
        // actions.
        if (UiUtils.isFastClick()) {
            return;
        }

        final int id = view.getId();
        if (id == LiveResourceIds.id.close_btn) {
            showCloseConfirm();
        } else if (id == LiveResourceIds.id.punch_layout) {
            if (present != null) {
                // The sign-in is handed to the presenter with a null argument; the click is
                // tracked even without a presenter.
                present.action(null);
            }
            SpmTracker.getInstance().uploadClickPropsWithSpmD("Confirm_Punch", buildExposureParams());
        }
    }

    //</editor-fold>

    //<editor-fold desc="Helper methods">

    private void dismissAlert() {
        if (alertBuilder != null) {
            alertBuilder.dismiss();
        }
    }

    private void dismissConfirm() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

    private void showCloseConfirm() {
        // Nothing is shown when the activity is not alive.
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }

        // Each branch first dismisses its own previous confirm window, so repeated requests do not
        // stack.
        if (AbTestManager.isEnabled("enable_optimize_dialog_v2_android")) {
            dismissConfirm();
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder(activity);
            builder.cancelable = true;
            ConfirmDialog.Builder confirmBuilder = builder.setMessage(LiveResourceIds.string.dt_lv_live_punch_sign_close_confirm_text)
                    .setPositiveButton(LiveResourceIds.string.dt_lv_live_punch_confirm_close_bt, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming asks the presenter to close the sign-in; this code does
                            // not dismiss the sheet itself.
                            if (present != null) {
                                LogUtils.log("Punch: dialog closePunch");
                                present.close();
                            }
                            SpmTracker.getInstance().uploadClickPropsWithSpmD("AudienceStopPunch");
                        }
                    }).setNegativeButton(LiveResourceIds.string.cancel, null);
            // Outside taps are ignored on the confirm window too, and the negative button has no
            // listener.
            confirmBuilder.canceledOnTouchOutside = false;
            confirmDialog = confirmBuilder.create();
            confirmDialog.show();

        } else {
            dismissAlert();
            alertBuilder = new DDAppCompatAlertDialog.Builder(activity);
            alertBuilder.setMessage(LiveResourceIds.string.dt_lv_live_punch_sign_close_confirm_text)
                    .setPositiveButton(LiveResourceIds.string.dt_lv_live_punch_confirm_close_bt, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (present != null) {
                                LogUtils.log("Punch: dialog closePunch");
                                present.close();
                            }
                            SpmTracker.getInstance().uploadClickPropsWithSpmD("AudienceStopPunch");
                        }
                    })
                    .setNegativeButton(LiveResourceIds.string.cancel, null)
                    .show()
                    .setCanceledOnTouchOutside(false);
        }

    }

    private void showInviter(String name) {
        if (TextUtils.isEmpty(name)) {
            LogUtils.log("[punchDialog] name empty");
            // An empty name still fills the invitation template, with an empty string in place of
            // the name.
            inviterView.setText(String.format(getContext().getString(LiveResourceIds.string.dt_live_user_invite_punch), ""));
            return;
        }
        inviterView.setText(String.format(getContext().getString(LiveResourceIds.string.dt_live_user_invite_punch), name));
    }

    //</editor-fold>

    //<editor-fold desc="Inner & Anonymous classes">

    private static Map<String, String> buildExposureParams() {
        // A new single-entry map on each call, carrying isLive=1 for both the exposure event and
        // the click events.
        Map<String, String> params = new HashMap<>(1);
        params.put("isLive", "1");
        return params;
    }

    //</editor-fold>
}
