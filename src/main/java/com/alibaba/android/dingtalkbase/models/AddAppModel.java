/*
 * Holds the data for one button of the "+" app panel and builds its view on demand with
 * createView. Each constructor fills a different subset of the icon, title, red-dot and click
 * fields and leaves the rest at zero or null. createView decides what to show from whichever
 * fields are set. Each call inflates a new view, and clicks on its icon area are passed to the
 * stored listener with that view as the argument.
 */
package com.alibaba.android.dingtalkbase.models;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityUtils;
import unnamed.ChatResources;
import unnamed.Logger;
import unnamed.TextIconDrawable;
import unnamed.UiStyleUtils;

/**
 * + 按钮数据 model
 */
public final class AddAppModel {
    /**
     * Needed for inflation and resources; when it is null, createView returns null instead of a
     * view.
     */
    private Context context;
    // 显示文本图标的
    private int iconTextResId;
    // 显示 png 资源图片
    private int iconResId;
    // 显示 网络图片
    private String imageUrl;
    private Drawable iconDrawable;

    // 文本按钮
    private int titleResId;
    // 文本按钮
    private String title;
    // 是否显示红点
    public boolean showRedDot;

    /**
     * Only affects icons loaded from imageUrl; text, resource and drawable icons are never tinted.
     */
    public boolean tintIcon = true;

    int defaultMode;

    /**
     * Passed to the image loader as the "bizType" extra argument, and only when it is non-empty.
     */
    String bizType;

    // 点击后的回调
    View.OnClickListener clickListener;

    OnItemClickInterceptor itemClickInterceptor;

    /**
     * Leaves iconTextResId, iconResId and imageUrl unset, so createView falls through to the
     * drawable branch and shows appName as the title.
     */
    public AddAppModel(Context context, Drawable iconDrawable, String appName, View.OnClickListener clickListener) {
        this.context = context;
        this.iconDrawable = iconDrawable;
        this.title = appName;
        this.defaultMode = 0;
        this.showRedDot = false;
        this.clickListener = clickListener;
        this.itemClickInterceptor = null;
    }

    /**
     * Passes iconResId 0 and no URL, so the button shows the text from iconTextResId as its icon.
     */
    public AddAppModel(Context context, int iconTextResId, int titleResId, boolean showRedDot, View.OnClickListener clickListener){
        this(context, 0, iconTextResId, null, titleResId, null, showRedDot, clickListener);
    }

    public AddAppModel(Context context, int iconResId, int iconTextResId, String imageUrl, int titleResId, String title,
                       boolean showRedDot, View.OnClickListener clickListener) {
        this.context = context;
        this.iconResId = iconResId;
        this.iconTextResId = iconTextResId;
        this.imageUrl = imageUrl;
        this.titleResId = titleResId;
        this.title = title;
        this.showRedDot = showRedDot;
        this.clickListener = clickListener;
        this.itemClickInterceptor = null;
    }

    /**
     * Passes iconTextResId 0, so iconResId is the static icon, and a non-empty imageUrl is then
     * loaded onto the same ImageView.
     */
    public AddAppModel(Context context, int iconResId, String imageUrl, String title,
                       boolean showRedDot, View.OnClickListener clickListener) {
        this(context, iconResId, 0, imageUrl, 0, title, showRedDot, clickListener);
    }

    /**
     * Sets no icon id or drawable, so imageUrl is the only icon source; with an empty URL this
     * class sets no icon at all.
     */
    public AddAppModel(Context context, String title, String imageUrl, boolean showRedDot,
                       View.OnClickListener clickListener) {
        this.context = context;
        this.title = title;
        this.imageUrl = imageUrl;
        this.showRedDot = showRedDot;
        this.clickListener = clickListener;
    }

    public final View createView()
    {
        if (context != null) {
            final View root = View.inflate(context, ChatResources.layout.layout_chat_app_button, null);
            FrameLayout frameLayout = (FrameLayout) root.findViewById(ChatResources.id.fl_app_button);
            if(UiStyleUtils.isV2Style()) {
                frameLayout.setBackgroundResource(ChatResources.drawable.add_app_model_bg_v2);
            }else {
                frameLayout.setBackgroundResource(ChatResources.drawable.add_app_model_bg);
            }
            ImageView iconImageView = (ImageView) root.findViewById(ChatResources.id.chat_app_button_icon);
            //文字展示
            if (iconTextResId != 0) {
                String iconText = context.getString(iconTextResId);
                int textColor = context.getResources().getColor(ChatResources.color.input_icon_text_color_normal);
                // The text icon gets an explicit 28 dp square, converted to pixels, as its width
                // and height.
                int SIZE = ActivityUtils.dp2px(context, 28.0f);
                TextIconDrawable textIconDrawable = new TextIconDrawable(iconText, textColor);
                textIconDrawable.width = SIZE;
                textIconDrawable.height = SIZE;
                iconImageView.setImageDrawable(textIconDrawable);
            } else if (iconResId != 0) {
                iconImageView.setImageResource(iconResId);
            } else if (iconDrawable != null) {
                int SIZE = ActivityUtils.dp2px(context, 28.0f);
                // A caller-supplied drawable is bounded to the same 28 dp square as the text icon.
                iconDrawable.setBounds(0, 0, SIZE, SIZE);
                iconImageView.setImageDrawable(iconDrawable);
            }
            //网络图片格式
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
                Map<String, String> extraArguments = null;
                if (!TextUtils.isEmpty(bizType)) {
                    extraArguments = new HashMap<String, String>(1);
                    extraArguments.put("bizType", bizType);
                }
                imageMagician.setImageDrawable(iconImageView, imageUrl, null, 9, true, false, extraArguments);
                // A failure while reading the tint color is only logged, and the loaded image
                // stays untinted.
                if (tintIcon) {
                    try {
                        iconImageView.setColorFilter(context.getResources().getColor(ChatResources.color.input_icon_text_color_normal));
                    } catch (Exception e) {
                        Logger.log("dingtalkbase", "AddAppContainer", e.toString());
                    }
                }
            }

            TextView titleTextView = (TextView)root.findViewById(ChatResources.id.chat_app_button_title);
            // A non-zero titleResId wins over title; with neither set, the text stays as it was
            // inflated.
            if (titleResId != 0) {
                titleTextView.setText(titleResId);
            } else if (!TextUtils.isEmpty(title)) {
                titleTextView.setText(title);
            }

            // Tags the root with the shown title, e.g. "Photos", so a click handler that receives
            // root can tell buttons apart; an empty title leaves no tag.
            if (titleTextView.getText() != null && !TextUtils.isEmpty(titleTextView.getText().toString())) {
                root.setTag(titleTextView.getText().toString());
            }

            ImageView redDotImageView = (ImageView)root.findViewById(ChatResources.id.iv_red_dot);
            redDotImageView.setVisibility(showRedDot ? View.VISIBLE : View.GONE);

            // The listener sits on the icon container but passes root. It reads clickListener at
            // click time, so a null listener makes clicks do nothing.
            root.findViewById(ChatResources.id.icon_container).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(root);
                    }
                }
            });
            return root;
        }
        return null;
    }


    public interface OnItemClickInterceptor {
        boolean interceptItemClickEvent();
    }
}
