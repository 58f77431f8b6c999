/*
 * Draws the mic indicator for one member as a font icon that can show a slash, plus an optional
 * Lottie speaking animation stacked on top. Colors and whether the slash style is used come from
 * XML attributes and the theme. The owning row, such as MoziMemberListItemView, switches the two
 * child views on its own by reaching into the package-visible fields. The Lottie view is created
 * only when the current conference is not large, so callers must check lottieView for null.
 */
package com.alibaba.android.teleconf.mozi.v3.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.view.SlashIconFontView;

import unnamed.Dimens;
import unnamed.ResourceIds8;
import unnamed.ResourceUtils;
import unnamed.ThemeColors;

public class TeleConfMicStatusViewV3 extends FrameLayout {
    SlashIconFontView slashIconView;
    LottieAnimationView lottieView;
    boolean useSlashIcon;

    int micOnColor;
    int micOffColor;

    public TeleConfMicStatusViewV3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public TeleConfMicStatusViewV3(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public TeleConfMicStatusViewV3(Context context) {
        super(context);
        initAttributes(context, null);
    }

    /**
     * Mic colors start at the common white defaults. With attributes, the styled value becomes the
     * fallback passed to ThemeColors.getThemeColor, which may replace it with the theme color.
     * Without attributes, useSlashIcon stays false.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        int defaultMicOnColor = ResourceUtils.getColor(ResourceIds8.ColorResources.ui_common_white1_color);
        int defaultMicOffColor = ResourceUtils.getColor(ResourceIds8.ColorResources.ui_common_white2_color);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds8.StyleableResources.TeleConfMicStatusViewV3);

            this.micOnColor = ThemeColors.getThemeColor(
                    context,
                    attrs,
                    ResourceIds8.StyleableResources.TeleTheme_tele_ui_micOnTextColor,
                    typedArray.getColor(ResourceIds8.StyleableResources.TeleConfMicStatusViewV3_micOnTextColor, defaultMicOnColor));
            this.micOffColor = ThemeColors.getThemeColor(
                    context,
                    attrs,
                    ResourceIds8.StyleableResources.TeleTheme_tele_ui_micOffTextColor,
                    typedArray.getColor(ResourceIds8.StyleableResources.TeleConfMicStatusViewV3_micOffTextColor, defaultMicOffColor));

            useSlashIcon = typedArray.getBoolean(ResourceIds8.StyleableResources.TeleConfMicStatusViewV3_useSlashIcon, false);

            // The TypedArray is recycled once all three values have been read.
            typedArray.recycle();
        } else {
            micOnColor = defaultMicOnColor;
            micOffColor = defaultMicOffColor;
        }

        slashIconView = new SlashIconFontView(getContext());
        slashIconView.setSlashLengthDiff(Dimens.slashLengthDiff);
        addView(slashIconView);

        final IConfSession session = ConfEngine.Companion.getInstance().getCurrentSession();
        // No Lottie view is created when a large conference is running. A null session at
        // inflation time still gets one.
        if (session == null || !session.isLargeConf(false)) {
            lottieView = new LottieAnimationView(getContext());
            addView(lottieView);
            // With theming enabled, the animation file follows the light or dark theme. Otherwise
            // the bundled speaking animation is loaded together with its image folder.
            if (ThemeColors.isThemeEnabled()) {
                lottieView.setAnimation(ThemeColors.isLightTheme(getContext()) ? "mic_animation_light.json" : "mic_animation_dark.json");
            } else {
                lottieView.setImageAssetsFolder("dt_conf_speaking");
                lottieView.setAnimation("dt_conf_speaking/animation.json");
            }
            // Repeats the animation indefinitely.
            lottieView.setRepeatCount(LottieDrawable.INFINITE);
        }
    }

    public void setUseSlashIcon(boolean bSlash) {
        useSlashIcon = bSlash;
    }



    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        slashIconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getLayoutParams().height - getPaddingTop() - getPaddingBottom());
    }
}
