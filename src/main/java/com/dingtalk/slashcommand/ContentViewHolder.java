/*
 * Binds one slash-command entry: the icon, title and subtitle, chosen by night mode and locale. On
 * first display it also sends an exposure event. The exposed-keys list is owned by the adapter and
 * shared across all bindings, so each command is reported once per item list rather than on every
 * rebind while scrolling.
 */
package com.dingtalk.slashcommand;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.dingtalkui.dark.ThemeHelper;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.impl.statistics.ut.DoraemonUT;
import com.alibaba.laiwang.photokit.rules.TFSImageStrategy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityUtils;
import unnamed.MediaUrlUtils;
import unnamed.ResourceIds2;
import unnamed.SlashCommandItem;

public class ContentViewHolder extends SlashCommandViewHolder {
    private ImageView     iconView;
    private TextView      titleView;
    private TextView      subtitleView;
    private ImageMagician imageMagician;
    private int           iconSize;

    public ContentViewHolder(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(ResourceIds2.id.icon_id);
        titleView = itemView.findViewById(ResourceIds2.id.title_id);
        subtitleView = itemView.findViewById(ResourceIds2.id.subtitle_id);

        // Image loader obtained once per holder and reused for every bind.
        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");

        Resources resources = itemView.getResources();
        // The icon is requested at this square pixel size to match its layout slot.
        iconSize = resources.getDimensionPixelSize(ResourceIds2.dimen.slash_command_item_icon_size);
    }

    @Override
    public final void bindData(Object itemData, List mutableExposedKeys) {
        SlashCommandItem slashCommandItem = (SlashCommandItem) itemData;
        
        boolean night = ThemeHelper.isNightMode();

        // Night mode picks the dark media id, otherwise the light one.
        String mediaId = night ? slashCommandItem.darkMediaId : slashCommandItem.lightMediaId;
        String url = MediaUrlUtils.getMediaUrl(mediaId);

        String thumb = TFSImageStrategy.getInstance().getResizedUrl(url, iconSize, iconSize, true);
        imageMagician.setImageDrawable(iconView, thumb, null, 8, false, false, null);

        String name;
        // Any locale that isZhLocale rejects gets the English name, not only en-US.
        if (ActivityUtils.isZhLocale()) {
            name = slashCommandItem.zhCnName;
        } else {
            name = slashCommandItem.enUsName;
        }
        titleView.setText(name);

        // exposure
        String commandId = slashCommandItem.commandId;
        // Adding the id before reporting makes later binds of the same command skip the event; an
        // empty commandId is never reported.
        if (!TextUtils.isEmpty(commandId) && !mutableExposedKeys.contains(commandId)) {
            mutableExposedKeys.add(commandId);

            Map<String, String> args = new HashMap<>();
            args.put("name", name);
            DoraemonUT.exposureManual("Page_Shortcuts_Slashcommand", null, null, null, args);
        }

        int fontColor;
        if (night) {
            fontColor = slashCommandItem.darkFontColor;
        } else {
            fontColor = slashCommandItem.fontColor;
        }
        // 0 is read as "no color set", so the theme's level-1 color is used instead; a fully
        // transparent black color value therefore cannot be configured.
        if (fontColor == 0) {
            fontColor = ContextCompat.getColor(titleView.getContext(), ResourceIds2.color.ui_common_level1_base_color);
        }
        titleView.setTextColor(fontColor);

        String desc;
        // Same locale choice as for the title.
        if (ActivityUtils.isZhLocale()) {
            desc = slashCommandItem.zhCnDesc;
        } else {
            desc = slashCommandItem.enUsDesc;
        }
        subtitleView.setText(desc);
    }
}
