/*
 * Shows a live-stream link-mic dialog for an incoming call or invitation, where the viewer
 * previews their camera, sets mic, camera, lens and beauty, and then accepts or rejects. For types
 * 101 and 102, show() starts a main-thread countdown that rejects by timeout when it runs out, and
 * dismiss() cancels it. Callers set stateProvider and previewer before show(), because onCreate
 * reads them to seed button state and start the preview. The anchor's profile loads either in
 * onCreate or on first window focus. When loading on focus, the title is trimmed with a measured
 * layout so it fits in two lines. Results go to dialogListener as Message codes 5 (accept) or 4
 * (reject or timeout).
 */
package com.alibaba.android.dingtalk.live.ui.linkmic.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.avbase.widget.SlashIconFontView;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;

import java.util.Locale;

import unnamed.ActivityProvider;
import unnamed.ActivityUtils;
import unnamed.AppContextHolder;
import unnamed.LiveEnvironment;
import unnamed.LiveGrayUtils;
import unnamed.LiveLogger;
import unnamed.LiveResources;
import unnamed.LogUtils;
import unnamed.ResourceUtils;
import unnamed.ToastUtils;

public class LinkMicHandleDialog3 extends LinkMicDialog implements View.OnClickListener {
    /**
     * Only 101 and 102 are handled: other values get no countdown, keep the layout's reject label,
     * produce no title and send no listener message.
     */
    private final int dialogType;
    final String TAG = LinkMicHandleDialog3.class.getSimpleName();

    private AvatarImageView avatarView;
    TextView titleView;
    private TextView tipsView;

    private ViewGroup videoContainer;
    private View videoShadow;

    private TextView acceptView;
    private TextView rejectView;

    private SlashIconFontView micIcon;
    private SlashIconFontView cameraIcon;
    private TextView switchCameraIcon;
    private TextView beautyIcon;

    private TextView micText;
    private TextView cameraText;
    private TextView beautyText;

    private boolean micOpen = true;
    private boolean cameraOpen = true;
    private boolean frontCamera = true;
    private boolean beautyOn;
    private boolean previewing;
    private boolean anchorLoaded;
    private boolean asyncAnchorLoad;
    /**
     * Seconds left on the countdown, shown and then decremented once per tick; starts at 30.
     */
    private long countdownSeconds;
    /**
     * True only when asyncAnchorLoad is also true; in that case, a title view with no layout yet
     * makes fitTitle return null.
     */
    boolean useTextLayoutCheck;

    private final boolean fullScreen;

    /**
     * Drives the countdown on the main looper; arg1 carries the dialog type so a timeout can
     * report it. Ticks do nothing once the dialog is hidden, and dismiss() removes pending ones.
     * Trace: the first tick shows 30 and sets 29, and each later tick one second apart shows the
     * next value down to 1; the tick after that sees 0 and calls finishWithResult with
     * finishOnTimeout true, about 30 seconds after show().
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 2020:
                    // Captured before the isShowing check so the same type is passed to each
                    // rescheduled tick.
                    final int type = msg.arg1;
                    if (isShowing()) {
                        if (countdownSeconds <= 0) {
                            finishWithResult(type, true);
                        } else {
                            if (tipsView != null) {
                                final Context context = AppContextHolder.getInstance().getContext();
                                tipsView.setText(
                                        context.getString(LiveResources.StringResources.dt_live_link_mic_calling_countdown, String.valueOf(countdownSeconds))
                                );
                            }
                            countdownSeconds -= 1;
                            scheduleCountdown(type, 1000);
                        }
                    }
                    break;
            }
        }
    };

    /// 观众操作状态的提供者。实现接口并组件中设置。需要在show之前调用。
    public IStateProvider stateProvider;
    /// 视频预览器。实现接口并在组件中设置。需要在show之前设置。
    public IPreviewer previewer;
    /// 点击状态变化的监听器。实现接口并组组件中设置。
    public OnBtnClickListener btnClickListener;

    /**
     * useCustomParams makes the base dialog use getWindowLayoutParams. The two gray switches are
     * read once here and fixed for the dialog's lifetime.
     */
    public LinkMicHandleDialog3(Context context, int dialogType, boolean fullScreen) {
        super(context, getThemeResId(fullScreen));
        this.setCanceledOnTouchOutside(false);
        asyncAnchorLoad = LiveGrayUtils.isNicknameEllipsisEnabled();
        useTextLayoutCheck = asyncAnchorLoad && LiveGrayUtils.isEllipsisLayoutNpeFixEnabled();
        countdownSeconds = 30L;
        this.dialogType = dialogType;
        this.fullScreen = fullScreen;
        this.useCustomParams = true;
    }

    @Override
    public void show() {
        // The first super.show() runs onCreate, so views exist before the first tick, which is
        // sent with no delay and fills tipsView at once.
        super.show();
        switch (dialogType) {
            case 101:
            case 102:
                scheduleCountdown(dialogType, 0);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LiveResources.LayoutResources.dialog_linkmic_fans_handle3);

        titleView = findViewById(LiveResources.IdResources.tv_title);
        tipsView = findViewById(LiveResources.IdResources.tv_link_mic_tips);
        videoContainer = findViewById(LiveResources.IdResources.video_container);
        videoShadow = findViewById(LiveResources.IdResources.video_shadow);

        acceptView = findViewById(LiveResources.IdResources.tv_accept);
        acceptView.setOnClickListener(this);
        rejectView = findViewById(LiveResources.IdResources.tv_reject);
        rejectView.setOnClickListener(this);

        micIcon = findViewById(LiveResources.IdResources.icon_mic);
        cameraIcon = findViewById(LiveResources.IdResources.icon_camera);
        switchCameraIcon = findViewById(LiveResources.IdResources.icon_switch_camera);
        beautyIcon = findViewById(LiveResources.IdResources.icon_beauty);
        micText = findViewById(LiveResources.IdResources.tv_mic);
        cameraText = findViewById(LiveResources.IdResources.tv_camera);
        beautyText = findViewById(LiveResources.IdResources.tv_beauty);
        // Text labels under the icons stay visible only for short-label locales, regions or
        // devices; elsewhere all four are hidden and only the icons show.
        if (!ActivityUtils.isShortLabelLocale() && !ActivityUtils.isShortLabelRegion() && !ActivityUtils.isShortLabelDevice()) {
            micText.setVisibility(View.GONE);
            cameraText.setVisibility(View.GONE);
            beautyText.setVisibility(View.GONE);

            findViewById(LiveResources.IdResources.tv_switch_camera).setVisibility(View.GONE);
        }
        micIcon.setOnClickListener(this);
        cameraIcon.setOnClickListener(this);
        switchCameraIcon.setOnClickListener(this);
        beautyIcon.setOnClickListener(this);
        avatarView = findViewById(LiveResources.IdResources.avatar);

        // Without a provider, the icons keep their layout defaults and no preview starts here.
        // With one, updateCameraState(true) starts the preview through previewer, so frontCamera
        // must be read from the provider first.
        if (stateProvider != null) {
            updateMicState(true);
            beautyOn = stateProvider.isBeautyOn();
            frontCamera = stateProvider.isCameraFront();
            updateBeautyState(beautyOn);
            updateCameraState(cameraOpen);
        }

        switch (dialogType) {
            case 101:
                rejectView.setText(LiveResources.StringResources.dt_common_cancel);
                break;
            case 102:
                rejectView.setText(LiveResources.StringResources.dt_lv_linkmic_reject);
                break;
        }
        // In the deferred mode, onWindowFocusChanged loads the profile instead, once the window is
        // laid out and titleView can be measured.
        if (!asyncAnchorLoad) {
            loadAnchorInfo();
        }
    }

    @Override
    public final WindowManager.LayoutParams getWindowLayoutParams(final Window window) {
        if (window == null) {
            return null;
        }
        final WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        final int defWidth = ActivityUtils.dp2px(
                getContext(), 375.0F
        );
        if (fullScreen) {
            // 全屏
            attrs.width = defWidth;
            // Full screen docks a 375 dp wide panel at the bottom right with full height.
            attrs.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            // 非全屏
            final DisplayMetrics metrics = ActivityProvider.getDisplayMetrics(
                    ActivityUtils.getActivity(getContext())
            );
            int height = defWidth;
            if (metrics != null) {
                height = Math.max(
                        defWidth,
                        (int) (metrics.heightPixels * 0.5F)
                );
            }
            attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
            attrs.height = height;
        }
        return attrs;
    }

    @Override
    public void dismiss() {
        // Clearing every handler message stops a pending countdown tick from firing after the
        // dialog is gone.
        handler.removeCallbacksAndMessages(null);
        stopLocalPreview();
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Each toggle flips local state, tells the listener and then redraws the button, so the
        // listener sees the new value.
        if (id == micIcon.getId()) {
            micOpen = !micOpen;
            if (btnClickListener != null) {
                btnClickListener.onMicOpen(micOpen);
            }
            updateMicState(micOpen);
        } else if (id == cameraIcon.getId()) {
            cameraOpen = !cameraOpen;
            if (btnClickListener != null) {
                btnClickListener.onCameraOpen(cameraOpen);
            }
            updateCameraState(cameraOpen);
        } else if (id == switchCameraIcon.getId()) {
            // Lens switching and beauty are refused with a toast while the camera is off;
            // frontCamera only flips after the listener has been told.
            if (!cameraOpen) {
                ToastUtils.showToast(LiveResources.StringResources.dt_live_link_close_camera_switch_tips);
            } else {
                if (btnClickListener != null) {
                    btnClickListener.onCameraSwitch();
                }
                frontCamera = !frontCamera;
            }
        } else if (id == beautyIcon.getId()) {
            if (!cameraOpen) {
                ToastUtils.showToast(LiveResources.StringResources.dt_live_link_close_camera_beauty_tips);
            } else {
                // 只有存在监听器时才切换美颜状态
                if (btnClickListener != null) {
                    btnClickListener.onBeautyToggle(beautyOn = !beautyOn);
                }
                updateBeautyState(beautyOn);
            }
        } else if (id == acceptView.getId()) {
            // Any handled type gives 5; the dialog is dismissed, which also stops the countdown
            // and preview, before the listener is told.
            int retCode = -1;
            switch (dialogType) {
                case 101:
                case 102:
                    retCode = 5;
                    break;
            }
            dismiss();
            if (retCode > 0 && dialogListener != null) {
                Message msg = Message.obtain();
                msg.what = 5;
                dialogListener.onLinkMicClick(msg);
            }
        } else if (id == rejectView.getId()) {
            // Reports a reject as result 4 with finishOnTimeout false, the same path a timeout
            // takes with true.
            dismiss();
            finishWithResult(dialogType, false);
        }
    }

    /**
     * true shows the plain mic glyph with the mute label; false shows the slashed glyph with the
     * cancel-mute label.
     */
    private void updateMicState(boolean open) {
        if (open) {
            // 关闭麦克风
            micIcon.setText(LiveResources.StringResources.XDS_Mute2);
            micIcon.hideSlash();
            micText.setText(LiveResources.StringResources.dt_live_txt_mute);
        } else {
            // 打开麦克风
            micIcon.setText(LiveResources.StringResources.XDS_UnMute2);
            micIcon.showSlash();
            micText.setText(LiveResources.StringResources.dt_live_cancel_mute);
        }
    }

    /**
     * Besides updating the icon and label, this starts or stops the local preview and shows the
     * shadow over the video only while the camera is on.
     */
    private void updateCameraState(boolean open) {
        if (open) {
            // 关闭摄像头
            startLocalPreview();
            videoShadow.setVisibility(View.VISIBLE);
            cameraText.setText(LiveResources.StringResources.dt_live_toggle_camera_close);
            cameraIcon.setText(LiveResources.StringResources.XDS_Star_tVideo);
            cameraIcon.hideSlash();
        } else {
            // 打开摄像头
            stopLocalPreview();
            videoShadow.setVisibility(View.GONE);
            cameraText.setText(LiveResources.StringResources.dt_live_toggle_camera_open);
            cameraIcon.setText(LiveResources.StringResources.XDS_StopVideo);
            cameraIcon.showSlash();
        }
    }

    /// 更新美颜状态栏
    private void updateBeautyState(final boolean open) {
        if (open) {
            // 已开启美颜
            beautyIcon.setText(LiveResources.StringResources.XDS_SmileBeauty);
            beautyText.setText(LiveResources.StringResources.dt_live_beauty_off);
        } else {
            // 未开启美颜
            beautyIcon.setText(LiveResources.StringResources.XDS_Smile);
            beautyText.setText(LiveResources.StringResources.dt_live_beauty_on);
        }
    }

    /// 窗口首次获得焦点后再加载主播信息
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // anchorLoaded makes this load happen once, on the first focus gain, even if focus is lost
        // and regained.
        if (asyncAnchorLoad && !anchorLoaded && hasFocus) {
            anchorLoaded = true;
            loadAnchorInfo();
        }
    }

    private void loadAnchorInfo() {
        // Fetches the anchor's profile asynchronously; the title is set from the callback, not
        // here.
        long uid = LiveEnvironment.Holder.getInstance().getLiveInfo().getAnchorUid();
        ContactInterface.getInstance().getUserProfile(uid, new ApiEventListener() {
            @Override
            public final void onDataReceived(Object o) {
                final UserProfileObject u = (UserProfileObject) o;
                // A null profile only logs; the avatar and title keep their layout defaults.
                if (u == null) {
                    LogUtils.log(
                            TAG, "initAnchorInfo-onDataReceived: object is null"
                    );
                    return;
                }
                if (avatarView != null) {
                    avatarView.showAvatar(u.nick, u.avatarMediaId);
                }
                final String nick = u.nick;
                final String text;
                // Picks the title format by dialog type; any other type returns, leaving only the
                // avatar set.
                switch (dialogType) {
                    case 101:
                        text = ResourceUtils.getString(LiveResources.StringResources.dt_live_link_mic_call_dialog_res_title);
                        break;
                    case 102:
                        text = ResourceUtils.getString(LiveResources.StringResources.dt_live_invite_tip);
                        break;
                    default:
                        return;
                }
                if (text != null) {
                    String anchor = nick;
                    // An empty or null nickname is replaced by the generic host label before
                    // formatting.
                    if (TextUtils.isEmpty(anchor)) {
                        anchor = ResourceUtils.getString(LiveResources.StringResources.dt_live_member_tag_host);
                    }
                    if (asyncAnchorLoad) {
                        final String name = anchor;
                        // Posting to titleView defers the fitting until the view's layout pass,
                        // when width and layout can be read.
                        titleView.post(new Runnable() {
                            @Override
                            public void run() {
                                String title = fitTitle(text, name, "...");
                                if (title != null) {
                                    titleView.setText(title);
                                } else {
                                    // A null result means the text could not be measured, so
                                    // two-line end ellipsizing by the view is used instead.
                                    setAnchorTitle(text, name);
                                }
                            }
                        });
                    } else {
                        setAnchorTitle(text, anchor);
                    }
                }
            }

            @Override
            public final void onProgress(Object o, int i) {}

            @Override
            public final void onException(String code, String reason) {
                LogUtils.log(
                        TAG, "initAnchorInfo-onException: s = ", code, "; s1 = ", reason
                );
            }
        });
    }

    private void setAnchorTitle(final String text, final String nick) {
        // The format string is expected to hold one placeholder for the name; the view cuts
        // anything past two lines with a trailing ellipsis.
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setText(
                String.format(Locale.getDefault(), text, nick)
        );
    }

    /// 截断昵称，使标题最多占两行；无法测量时返回null
    private String fitTitle(String format, String nick, String ellipsis) {
        // Shortens the name until the formatted title fits in two lines, trying a shorter prefix
        // each round; the loop ends because each pass either shortens the name, falls back to the
        // ellipsis alone, or stops.
        String name = nick;
        String title;
        StaticLayout layout;
        while (true) {
            title = String.format(Locale.getDefault(), format, name);
            Layout textLayout = titleView.getLayout();
            if (useTextLayoutCheck && textLayout == null) {
                LiveLogger.log(TAG, "textLayout == null");
                layout = null;
            } else {
                float spacingMultiplier = textLayout.getSpacingMultiplier();
                float spacingAdd = textLayout.getSpacingAdd();
                boolean includeFontPadding = titleView.getIncludeFontPadding();
                int width = titleView.getWidth() - titleView.getPaddingLeft() - titleView.getPaddingRight();
                TextPaint paint = titleView.getPaint();
                // Rebuilds the layout with the view's paint, inner width and line spacing, so the
                // line count matches what the view would draw.
                layout = new StaticLayout(title, paint, width, Layout.Alignment.ALIGN_CENTER, spacingMultiplier, spacingAdd,
                        includeFontPadding);
            }
            if (layout == null || layout.getLineCount() <= 2) {
                break;
            }
            // overflow counts the chars from the start of the third line, which are the ones to
            // remove. Example: a 20-char name, a 3-char ellipsis and an overflow of 5 give keep =
            // 12, so the name becomes 12 chars plus the ellipsis, 15 in all, and the loop measures
            // again.
            int overflow = title.substring(layout.getLineStart(2)).length();
            int ellipsisLength = ellipsis.length();
            if (name.length() - ellipsisLength > overflow) {
                // keep also drops any ellipsis left from an earlier round, since the current name
                // already ends with it.
                int keep = name.length() - ellipsisLength - overflow;
                int codePointCount = name.codePointCount(0, keep);
                int end = name.offsetByCodePoints(0, codePointCount);
                // 避免截断在代理对中间
                if (keep < end) {
                    codePointCount--;
                    end = name.offsetByCodePoints(0, codePointCount);
                }
                name = name.substring(0, end) + ellipsis;
                continue;
            }
            // When the name is too short to trim, it is replaced by the ellipsis alone. If even
            // that overflows, the loop stops and returns the title anyway.
            if (name.equals(ellipsis)) {
                break;
            }
            name = ellipsis;
        }
        // null is returned only when measuring was impossible, never because the text is too long.
        if (useTextLayoutCheck && layout == null) {
            return null;
        }
        return title;
    }

    private void finishWithResult(int type, boolean finishOnTimeout) {
        // Only 101 and 102 produce a message. msg.obj carries whether the countdown expired (true)
        // or the user rejected (false).
        int retCode = -1;
        switch (type) {
            case 101:
            case 102:
                retCode = 4;
                break;
        }
        dismiss();
        if (retCode > 0 && dialogListener != null) {
            final Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = finishOnTimeout;
            dialogListener.onLinkMicClick(msg);
        }
    }

    /// 发起倒计时
    private void scheduleCountdown(int action, long delay) {
        // The type travels in arg1 so the handler can pass it on to finishWithResult.
        Message m = Message.obtain();
        m.what = 2020;
        m.arg1 = action;
        if (delay <= 0) {
            handler.sendMessage(m);
        } else {
            handler.sendMessageDelayed(m, delay);
        }
    }

    /// 启动视频预览
    private void startLocalPreview() {
        // Does nothing before onCreate has found the container, or if a preview is already
        // running. The flag is set even without a previewer, so a later stop still clears it.
        if (previewing || videoContainer == null) {
            return;
        }
        if (previewer != null) {
            previewer.startPreview(videoContainer, frontCamera);
        }
        previewing = true;
    }

    /// 关闭视频预览
    private void stopLocalPreview() {
        // Guarded by the previewing flag so that dismiss() and turning the camera off do not stop
        // the preview twice.
        if (!previewing) {
            return;
        }
        if (previewer != null) {
            previewer.stopPreview(videoContainer);
        }
        previewing = false;
    }

    /// 需要实现接口！一些Dialog状态的提供者。需要在组件中设置，然后show
    public interface IStateProvider {
        /**
         * Read only in onCreate, and only when a provider is set, to seed lens direction and
         * beauty state; the mic always starts open there.
         */
        boolean isCameraFront();
        boolean isBeautyOn();
    }

    /// 点击状态变更的监听器
    public interface OnBtnClickListener {
        /**
         * Each callback gets the state after the flip. onBeautyToggle is called only while the
         * camera is on, and beauty changes only when a listener exists.
         */
        void onMicOpen(boolean open);
        void onCameraOpen(boolean open);
        void onCameraSwitch();
        void onBeautyToggle(boolean open);
    }

    /// 需要实现接口！提供视频预览能力。需要在组件中设置，然后show
    public interface IPreviewer {
        /**
         * startPreview gets the lens chosen at the time the preview starts; a later lens switch
         * goes through onCameraSwitch instead of restarting the preview.
         */
        void startPreview(ViewGroup videoContainer, boolean front);
        void stopPreview(ViewGroup videoContainer);
    }
}
