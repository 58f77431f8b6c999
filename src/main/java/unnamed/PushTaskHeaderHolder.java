/*
 * Shows a push-task banner from a PushTaskHeaderObject: title, summary, a label holding either
 * text or a count, an icon, a right background image, and colors parsed from the object. A
 * main-thread Handler counts down to expiredTime and then asks PushTaskManager to refresh. The
 * countdown is scheduled on bind and on attach and cleared on detach; each scheduling first clears
 * earlier messages, so only one timer is pending. Tapping the banner opens taskUrl, marks the
 * object clicked and switches the label to a count; tapping the label shakes the whole header.
 */
package unnamed;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.android.dingtalkim.session.header.model.PushTaskHeaderObject;
import com.alibaba.android.dingtalkui.dark.ThemeHelper;
import com.alibaba.android.user.manager.header.HeaderType;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.selrovel.protocol.media.MediaIdManager;

import java.util.HashMap;
import java.util.Map;

public final class PushTaskHeaderHolder extends HeaderModel implements android.view.View.OnClickListener {
    private TextView summaryView;
    private TextView titleView;
    private IconFontTextView iconFont;
    private ImageView taskIcon;
    private ImageMagician imageMagician;
    private View bannerBg;
    private TextView labelView;
    private View rightBg;

    /**
     * Created only once, in initViews. Message what 1 means the task has expired and triggers a
     * refresh.
     */
    private Handler handler;

    @Override
    protected final int getLayoutId() {
        return R.layout.layout_session_task_header;
    }

    @Override
    public final HeaderType getHeaderType() {
        return HeaderType.PUSH_TASK;
    }

    @Override
    public final boolean isValidData(Object data) {
        if (!(data instanceof PushTaskHeaderObject)) {
            return false;
        }
        return true;
    }

    @Override
    public final void initViews() {
        bannerBg = rootView.findViewById(R.id.rl_task_banner_bg);
        rightBg = rootView.findViewById(R.id.rl_task_right_bg);
        iconFont = (IconFontTextView) rootView.findViewById(R.id.task_iconfont);
        taskIcon = (ImageView) rootView.findViewById(R.id.task_icon);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        summaryView = (TextView) rootView.findViewById(R.id.tv_summary);
        labelView = (TextView) rootView.findViewById(R.id.tv_label);

        // 点击消息banner
        rootView.findViewById(R.id.task_top_tip).setOnClickListener(this);

        labelView.setOnClickListener(this);

        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            PushTaskManager.getInstance().refresh();
                            break;
                        default:
                            super.handleMessage(msg);
                            break;
                    }
                }
            };
        }

        // Re-arms the countdown whenever the view reattaches, since detaching removes all pending
        // messages. If the deadline has already passed, it refreshes at once instead of
        // scheduling.
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (mObject instanceof PushTaskHeaderObject) {
                    long delay = ((PushTaskHeaderObject) mObject).expiredTime - ActivityUtils.getCurrentTime();
                    handler.removeCallbacksAndMessages(null);
                    if (delay > 0) {
                        handler.sendEmptyMessageDelayed(1, delay);
                    } else {
                        PushTaskManager.getInstance().refresh();
                    }
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacksAndMessages(null);
            }
        });

        // The show event below is sent only when ContactInterface.a().i() is non-null and the
        // employee has a positive orgId. These returns skip only the tracking, because the views
        // and handler are already set up.
        if (ContactInterface.a().i() == null) {
            return;
        }

        OrgEmployeeExtensionObject employee = ContactInterface.a().H();
        if (employee == null || employee.orgId <= 0) {
            return;
        }

        // track 展示，上报所有参数
        long uid = employee.orgId;

        Map<String, String> args = new HashMap<String, String>();
        args.put("orgId", String.valueOf(uid));

        // Role is 1 for an admin, 2 for an owner and 0 otherwise. Admin is checked first, so a
        // user matching both is reported as 1.
        int orgRole = 0;
        if (OrgRoleUtil.isAdmin(employee)) {
            orgRole = 1;
        } else if (OrgRoleUtil.isOwner(employee)) {
            orgRole = 2;
        }
        args.put("role", String.valueOf(orgRole));

        if (employee.orgDetail != null) {
            args.put("region", employee.orgDetail.getLocale());
            args.put("industry", employee.orgDetail.industryDesc);
        }
        // This is sent from initViews, so it fires once per view setup rather than on every bind.
        SpmTracker.getInstance().ctrlClicked("PushTaskHeaderHolder", "guide_TaskCenter_show", args);
    }

    @Override
    public final void bindData() {
        // Binding is skipped for a dead activity or for data that is not a PushTaskHeaderObject,
        // which leaves the previous contents in place.
        if (!ActivityUtils.isActivityAlive(context)) {
            return;
        }

        if (!isValidData(mObject)) {
            return;
        }

        PushTaskHeaderObject headerObject = (PushTaskHeaderObject) mObject;
        if (TextUtils.isEmpty(headerObject.title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(headerObject.title);
            // When ThemeHelper.d() is true, the titleColor from the data is ignored and the
            // default color is used.
            if (ThemeHelper.d()) {
                titleView.setTextColor(ResourceUtils.getColor(R.color.ui_common_level1_base_color));
            } else {
                titleView.setTextColor(resolveColor(headerObject.titleColor, R.color.ui_common_level1_base_color));
            }
        }
        if (TextUtils.isEmpty(headerObject.summary)) {
            summaryView.setVisibility(View.GONE);
        } else {
            summaryView.setVisibility(View.VISIBLE);
            summaryView.setText(headerObject.summary);
            summaryView.setTextColor(resolveColor(headerObject.summaryColor, R.color.text_color_white_alpha_60));
        }

        // A clicked object shows its count in an oval badge. Otherwise the label shows text on a
        // rounded background, or is hidden when the text is empty.
        if (headerObject.isClicked) {
            Logger.log("im", "PushTaskHeaderHolder", "refreshView, showCount");
            showCount(headerObject);
        } else if (TextUtils.isEmpty(headerObject.text)) {
            labelView.setVisibility(View.GONE);
        } else {
            labelView.setVisibility(View.VISIBLE);
            labelView.setText(headerObject.text);
            labelView.setBackgroundResource(R.drawable.im_bg_corner_white);
        }
        // Label text and background colors are applied on every path, even when the label is
        // hidden. The background must be a GradientDrawable, or the cast below throws.
        labelView.setTextColor(resolveColor(headerObject.redTextColor, R.color.text_color_red));
        ((GradientDrawable) (labelView.getBackground())).setColor(resolveColor(headerObject.redBgColor, R.color.text_color_white));

        //icon
        if (MediaIdManager.isMediaIdUri(headerObject.icon)) {
            // A media-id icon is shown as an image when it resolves to a URL. An unresolved media
            // id, or a value that is not a media id, falls back to the icon font.
            iconFont.setVisibility(View.GONE);
            taskIcon.setVisibility(View.VISIBLE);
            String mediaUrl = MediaUtil2.getResolvedUrl(headerObject.icon);
            if (mediaUrl != null) {
                imageMagician.setImageBackground(taskIcon, mediaUrl, null);
            } else {
                iconFont.setVisibility(View.VISIBLE);
                taskIcon.setVisibility(View.GONE);
            }
        } else {
            iconFont.setVisibility(View.VISIBLE);
            taskIcon.setVisibility(View.GONE);
        }

        //right bg
        if (MediaIdManager.isMediaIdUri(headerObject.bgImage)) {
            String mediaUrl = MediaUtil2.getResolvedUrl(headerObject.bgImage);
            if (mediaUrl != null) {
                rightBg.setVisibility(View.VISIBLE);
                imageMagician.setImageBackground(rightBg, mediaUrl, null);
            } else {
                rightBg.setVisibility(View.GONE);
            }
        } else {
            rightBg.setVisibility(View.GONE);
        }

        //bg
        GradientDrawable bgDrawable = (GradientDrawable) (bannerBg.getBackground());
        // The banner background must also be a GradientDrawable. Its border is 1 px wide and falls
        // back to the same default color as the fill.
        bgDrawable.setColor(resolveColor(headerObject.bgColor, R.color.text_color_blue));
        bgDrawable.setStroke(1, resolveColor(headerObject.borderColor, R.color.text_color_blue));

        //倒计时
        long delay = headerObject.expiredTime - ActivityUtils.getCurrentTime();
        // The remaining time, expiredTime minus now, is used as a millisecond delay. An expired
        // banner refreshes immediately and never shakes.
        if (delay <= 0) {
            PushTaskManager.getInstance().refresh();
        } else {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(1, delay);
            }
            // Shaking on bind happens only while time remains and the data asks for it.
            if (headerObject.shouldShake) {
                startShake();
            }
        }
    }


    @Override
    public final void onClick(View v) {
        if (!ActivityUtils.isActivityAlive(context)) {
            return;
        }
        if (!(mObject instanceof PushTaskHeaderObject)) {
            return;
        }
        PushTaskHeaderObject headerObject = (PushTaskHeaderObject) mObject;
        // With no taskUrl the banner just refreshes. Otherwise it navigates, records the click on
        // the object and in PushTaskManager, and switches the label to the count at once.
        if (v.getId() == R.id.task_top_tip) {
            SpmTracker.getInstance().ctrlClicked("PushTaskHeaderHolder", "guide_TaskCenter_view_click", null);

            if (TextUtils.isEmpty(headerObject.taskUrl)) {
                PushTaskManager.getInstance().refresh();
            } else {
                SpmTracker.createNavigator(context).to(headerObject.taskUrl);
                headerObject.isClicked = true;
                PushTaskManager.getInstance().markClicked(headerObject);
                showCount(headerObject);
            }
        } else if (v.getId() == R.id.tv_label) {
            startShake();
        }
    }

    /**
     * Parses the count after trimming. "150" shows "99+" and " 7 " shows "7", while "0", "-3", an
     * empty value or unparseable text such as "abc" hide the label. A visible count gets an oval
     * background tinted with redBgColor.
     */
    private void showCount(PushTaskHeaderObject pushTaskHeader) {
        if (pushTaskHeader == null) {
            return;
        }
        if (TextUtils.isEmpty(pushTaskHeader.count)) {
            labelView.setVisibility(View.GONE);
            return;
        }
        try {
            int count = Integer.parseInt(pushTaskHeader.count.trim());
            if (count > 99) {
                labelView.setText("99+");
                Logger.log("im", "PushTaskHeaderHolder", StringUtils.concat("count:", String.valueOf(count)));
            } else if (count <= 0) {
                Logger.log("im", "PushTaskHeaderHolder", StringUtils.concat("count:", String.valueOf(count)));
                labelView.setVisibility(View.GONE);
                return;
            } else {
                labelView.setText(String.valueOf(count));
            }
            labelView.setBackgroundResource(R.drawable.im_bg_oval_white);
            ((GradientDrawable) (labelView.getBackground())).setColor(resolveColor(pushTaskHeader.redBgColor, R.color.text_color_white));
            labelView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Logger.log("im", "PushTaskHeaderHolder", e.getMessage());
            labelView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the resource color unless textColor parses. A missing leading "#" is added, so
     * "FF0000" and "#FF0000" give the same color. An invalid string is logged and the resource
     * color is kept, because parseColor throws before result is reassigned.
     */
    private int resolveColor(String textColor, int defalutColorId) {
        int result = ContextCompat.getColor(context, defalutColorId);
        if (TextUtils.isEmpty(textColor)) {
            return result;
        }
        try {
            if (textColor.startsWith("#")) {
                result = Color.parseColor(textColor);
            } else {
                result = Color.parseColor("#" + textColor);
            }
        } catch (Exception e) {
            Logger.log("im", "PushTaskHeaderHolder", StringUtils.concat("textColor:", textColor));
        }
        return result;
    }

    private void startShake() {
        ObjectAnimator anim = createShakeAnimator(rootView);
        // A repeat count of 1 plays the 670 ms shake twice, about 1340 ms in total.
        anim.setRepeatCount(1);
        anim.start();
    }

    /**
     * Builds a damped horizontal shake: offsets of ±delta, then ±7/12 and ±2/12 of it, ending at
     * 0. Integer division truncates; for example, a delta of 10 px gives ±10, then -5 and 5, then
     * -1 and 1.
     */
    private static ObjectAnimator createShakeAnimator(View view) {
        int shakeDelta = view.getResources().getDimensionPixelOffset(R.dimen.task_animator_medium);
        PropertyValuesHolder pvhTranslateX = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.125f, -shakeDelta),
                Keyframe.ofFloat(.25f, shakeDelta),
                Keyframe.ofFloat(.375f, -shakeDelta * 7 / 12),
                Keyframe.ofFloat(.5f, shakeDelta * 7 / 12),
                Keyframe.ofFloat(.625f, -shakeDelta * 2 / 12),
                Keyframe.ofFloat(.75f, shakeDelta * 2 / 12),
                Keyframe.ofFloat(1f, 0));
        return ObjectAnimator.ofPropertyValuesHolder(view, pvhTranslateX).setDuration(670);
    }
}
