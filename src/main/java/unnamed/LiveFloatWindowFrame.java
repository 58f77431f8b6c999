/*
 * Drives a floating live window and its live/ended badge. obtainLayoutParams sizes the window
 * once, from the shorter screen side and the orientation; later calls return the params the window
 * already holds. onStart shows the live badge with an animated icon. A live-ended message switches
 * the badge to ended, and so does a conversation status of disband, kickout or quit; those three
 * statuses also set isEnded and a localized stopReason. Every badge change toggles keep-screen-on
 * and asks AnchorManager to refresh its state.
 */
package unnamed;

import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.live.anchor.AnchorManager;
import com.alibaba.android.dingtalk.live.widget.BaseFloatWindow;
import com.alibaba.android.dingtalk.live.widget.FloatWindow;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

public final class LiveFloatWindowFrame extends LiveBaseFrame {

    public final FloatWindow floatWindow = new FloatWindow(context);
    public boolean isLandscape;

    /**
     * Set together with stopReason only in onConversationStatusChanged; onLiveEnded switches the
     * badge but leaves both fields unchanged.
     */
    public boolean isEnded; // live notice that live has ended
    public String stopReason;
    /**
     * Held so that stopStatusAnimation can stop it; null while no animation runs.
     */
    private WrappedDrawableState statusAnimation;

    @Override
    public final BaseFloatWindow getFloatWindow() {
        return floatWindow;
    }

    @Override
    public final void onStart() {
        super.onStart();
        isStarted = true;
        setLiveStatus(true);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Only the animation stops here; the badge text and the keep-screen-on flag keep their
        // last values.
        stopStatusAnimation();
    }

    /**
     * init LayoutParams
     *
     * @return LayoutParams
     */
    public final WindowManager.LayoutParams obtainLayoutParams() {
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) floatWindow.getLayoutParams();
        // Sizing runs only while the window has no params. Once they are set they are returned as
        // they are, so later changes to isLandscape do not resize the window.
        if (lp == null) {
            lp = WindowParamsFactory.create();

            int width, height;
            // Both sides derive from the shorter screen side: the long side is 2/5 of it and the
            // short side is 9/16 of that. For example, min 1080 gives 432 and 243 by integer
            // division.
            int min = Math.min(ActivityUtils.getScreenWidth(context), ActivityUtils.getScreenHeight(context));
            if (isLandscape && !AbTestUtils.isCameraFixedRotationEnabled()) {
                AnchorManager manager = AnchorManager.getInstance();
                // In landscape without fixed camera rotation, an open comment mode (either plugin
                // present) gives a tall window; otherwise the window is wide.
                boolean commentModeOpen = (manager.livePlugin instanceof CommentAnchorPlugin) || (manager.statePlugin instanceof AnchorStatePlugin);
                if (commentModeOpen) {
                    height = min * 2 / 5;
                    width = height * 9 / 16;
                } else {
                    width = min * 2 / 5;
                    height = width * 9 / 16;
                }
            } else if (isLandscape) {
                width = min * 2 / 5;
                height = width * 9 / 16;
            } else {
                // Portrait always gets the tall shape: height is 2/5 of min and width is 9/16 of
                // the height.
                height = min * 2 / 5;
                width = height * 9 / 16;
            }
            lp.width = width;
            lp.height = height;
        }

        return lp;
    }

    @Override
    protected final void onLiveEnded(String uuid, Message msg) {
        setLiveStatus(false);
        ShareHelper.handleLiveEnd(uuid);
    }

    /**
     * 直播间内处理状态变化
     *
     * @param connectStatus 新状态
     */
    @Override
    protected final void onConversationStatusChanged(Conversation.ConversationStatus connectStatus) {
        // Only these three statuses end the live; any other status leaves the badge and the fields
        // untouched.
        switch (connectStatus) {
            case DISBAND:
                setLiveStatus(false);
                isEnded = true;
                stopReason = context.getString(LiveR.string.dt_lv_live_stop_by_disbanded);
                break;
            case KICKOUT:
                setLiveStatus(false);
                isEnded = true;
                stopReason = context.getString(LiveR.string.dt_lv_live_stop_by_kicked_out);
                break;
            case QUIT:
                setLiveStatus(false);
                isEnded = true;
                stopReason = context.getString(LiveR.string.dt_lv_live_stop_by_quit);
                break;
            default:
                break;
        }
    }

    private void setLiveStatus(boolean on) {
        TextView tvStatus = floatWindow.getTvStatus();
        ImageView ivStatus = floatWindow.getIvStatus();
        tvStatus.setText(on ? LiveR.string.dt_lv_live_status_living : LiveR.string.dt_lv_live_ended);
        tvStatus.setBackgroundResource(on ? LiveR.drawable.live_living_corner_background : LiveR.drawable.live_live_over_background);
        if (on) {
            tvStatus.setText(LiveR.string.dt_lv_live_status_living);
            tvStatus.setBackgroundResource(LiveR.drawable.live_living_corner_background);
            // A failure to build or start the animation is swallowed; the icon is still made
            // visible below.
            try {
                statusAnimation = new WrappedDrawableState(context.getResources(), LiveR.drawable.live_status);
                ivStatus.setImageDrawable(statusAnimation);
                statusAnimation.start();
            } catch (Exception e) {
                // do nothing
            }
            ivStatus.setVisibility(View.VISIBLE);
        } else {
            tvStatus.setText(LiveR.string.dt_lv_live_ended);
            tvStatus.setBackgroundResource(LiveR.drawable.live_live_over_background);
            stopStatusAnimation();
            ivStatus.setVisibility(View.INVISIBLE);
        }
        // The screen stays on only while the badge shows live.
        floatWindow.setKeepScreenOn(on);
        AnchorManager.getInstance().refreshState(true);
    }

    private void stopStatusAnimation() {
        if (statusAnimation != null) {
            statusAnimation.stop();
            statusAnimation = null;
        }
    }

}
