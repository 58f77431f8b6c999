/*
 * Binds one chat menu item to a reused row. It shows the title or the alternate title and the
 * subtitle, hiding each one when it is empty, then sizes and pads the icon and fills it from the
 * item's extra. An IconRes extra gives a custom emotion, a supplied drawable or an icon-font glyph
 * drawn as text. A ChatMenuConfigObject extra gives a remote image from its media id. The adapter
 * handles row clicks, and the item is stored as the row's tag. Emotion rows can get a long-press
 * skin picker, whose popup window is created lazily and kept on the adapter.
 */
package com.alibaba.android.dingtalkim.views.menu;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView;
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionSkinPopupWindow;
import com.alibaba.android.dingtalkim.menu.model.ChatMenuConfigObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

import java.util.Map;

import unnamed.ActivityUtils;
import unnamed.AuthMediaHelper;
import unnamed.ChatMenuItem;
import unnamed.DeviceUtil;
import unnamed.EmotionFileInfo;
import unnamed.FileUtils2;
import unnamed.IconRes;
import unnamed.ImGrayUtil;
import unnamed.ImLogger;
import unnamed.MediaIdUtils;
import unnamed.MenuIconHelper;
import unnamed.ResourceIds2;
import unnamed.ResourceUtils;
import unnamed.TextIconDrawable;

public class MenuViewHolder extends BaseMenuViewHolder {
    /**
     * Image loader taken from the Doraemon artifact registry under the key IMAGE. It loads only
     * config-object icons; emotions load through the adapter's loader.
     */
    private ImageMagician imageMagician;
    protected final MenuAdapter adapter;
    protected final ImageView iconView;
    protected final View menuView;
    protected final TextView subtitleView;
    protected final TextView titleView;

    MenuViewHolder(MenuAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.menuView = itemView.findViewById(ResourceIds2.id.menu);
        this.titleView = (TextView) itemView.findViewById(ResourceIds2.id.tv);
        this.iconView = (ImageView) itemView.findViewById(ResourceIds2.id.iv);
        this.subtitleView = (TextView) itemView.findViewById(ResourceIds2.id.tv_sub);
        this.imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        // The adapter must implement View.OnClickListener, because every row's clicks go to it.
        itemView.setOnClickListener(adapter);
    }

    @Override
    protected void bindItem(ChatMenuItem item, boolean gray) {
        if (item != null) {
            this.itemView.setTag(item);
            this.itemView.setEnabled(gray);
            // The icon is resized only under this switch. Items whose extInfo has
            // menu_recent_emotion equal to "1" get 28dp, and all others get 32dp; a null extInfo
            // counts as not flagged.
            if (ImGrayUtil.isMenuHeaderTabEnabled()) {
                final ViewGroup.LayoutParams layoutParams = this.iconView.getLayoutParams();
                if (item.extInfo == null || !"1".equals(item.extInfo.get("menu_recent_emotion"))) {
                    layoutParams.width = ActivityUtils.dp2px(ResourceUtils.context, 32.0f);
                    layoutParams.height = ActivityUtils.dp2px(ResourceUtils.context, 32.0f);
                } else {
                    layoutParams.width = ActivityUtils.dp2px(ResourceUtils.context, 28.0f);
                    layoutParams.height = ActivityUtils.dp2px(ResourceUtils.context, 28.0f);
                }
                this.iconView.setLayoutParams(layoutParams);
            }
            if (item.useAltTitle()) {
                this.titleView.setText(item.altTitle);
            } else {
                this.titleView.setText(item.title);
            }
            // Visibility follows the text actually set, so an item using the alternate title is
            // hidden only when that alternate title is empty.
            this.titleView.setVisibility(TextUtils.isEmpty(this.titleView.getText()) ? 8 : 0);
            this.subtitleView.setText(item.subtitle);
            this.subtitleView.setVisibility(TextUtils.isEmpty(this.subtitleView.getText()) ? 8 : 0);
            final ImageView iconView = this.iconView;
            final Object extra = item.extra;
            // Menu ids 35 and 36 get a small inset around the icon
            if (item.menuId == 35 || item.menuId == 36) {
                final int padding = ActivityUtils.dp2px(this.adapter.context, 4.0f);
                iconView.setPadding(padding, padding, padding, padding);
            } else if (getItemViewType() == 1) {
                iconView.setPadding(0, 0, 0, 0);
            }
            // The old image is cleared first, so the row shows nothing while a remote image loads
            // or when no branch below sets an icon.
            com.alibaba.wireless.security.aopsdk.replace.android.widget.ImageView.setImageDrawable(iconView, null);
            if (extra instanceof IconRes) {
                final IconRes icon = (IconRes)extra;
                if (icon.emotion != null) {
                    // The long-press listener captures these auth params, built from the emotion's
                    // auth code, so a skin chosen later loads with the same params.
                    final Map<String, String> map = AuthMediaHelper.buildParams("CUSTOM_EMOTION", null, icon.emotion.authCode, null);
                    this.loadEmotionImage(icon.emotion, iconView, map, DeviceUtil.isEmotionSkinEnabled());
                    if (DeviceUtil.isEmotionSkinEnabled()) {
                        this.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public final boolean onLongClick(final View v) {
                                // The adapter creates one popup and shares it across rows. Each
                                // long press points its selection listener at this row's icon
                                // view.
                                if (adapter.emotionSkinPopupWindow == null) {
                                    adapter.emotionSkinPopupWindow = new EmotionSkinPopupWindow(adapter.context);
                                }
                                adapter.emotionSkinPopupWindow.show(iconView, icon.emotion, true);
                                adapter.emotionSkinPopupWindow.onEmotionSelectedListener = new EmotionSkinPopupWindow.OnEmotionSelectedListener() {
                                    @Override
                                    public final void onEmotionSelected(final EmotionGridView.EmotionItem selectedEmotion) {
                                        MenuViewHolder.this.loadEmotionImage(selectedEmotion, iconView, map, true);
                                    }
                                };
                                return true;
                            }
                        });
                    } else {
                        this.itemView.setOnLongClickListener(null);
                    }
                } else if (icon.drawable != null) {
                    // Supplied drawables and icon-font glyphs are both bounded to a 24dp square.
                    final int dimension = ActivityUtils.dp2px(this.adapter.context, 24.0f);
                    icon.drawable.setBounds(0, 0, dimension, dimension);
                    com.alibaba.wireless.security.aopsdk.replace.android.widget.ImageView.setImageDrawable(iconView, icon.drawable);
                    this.itemView.setOnLongClickListener(null);
                } else {
                    // When gray is true the glyph is white; otherwise it uses the inverse
                    // foreground colour at alpha 28.
                    final int color = ContextCompat.getColor(this.adapter.context, gray ? ResourceIds2.color.ui_common_white1_color : ResourceIds2.color.ui_common_inverse_content_fg_color_alpha_28);
                    final String iconText = this.adapter.context.getString(icon.iconFontRes);
                    final int dimension = ActivityUtils.dp2px(this.adapter.context, 24.0f);
                    final Drawable drawable = new TextIconDrawable(iconText, color);
                    drawable.setBounds(0, 0, dimension, dimension);
                    com.alibaba.wireless.security.aopsdk.replace.android.widget.ImageView.setImageDrawable(iconView, drawable);
                    this.itemView.setOnLongClickListener(null);
                }
            } else if (extra instanceof ChatMenuConfigObject) {
                final String url = MediaIdUtils.toUrl(((ChatMenuConfigObject)extra).getIconMediaId(true));
                ImLogger.logStrings("MenuViewHolder", new String[] { "menu ext config url:", url });
                this.imageMagician.setImageDrawable(iconView, url, null, 9, false, false, null, null);
                this.itemView.setOnLongClickListener(null);
            }
            MenuIconHelper.bind(this.iconView, item);
        }
    }

    /**
     * Image sources are tried in this order: a positive bundled resource id, then the local
     * emotion file if the adapter allows local files and the file exists, then the url. The url is
     * loaded as a file when one exists at that path and is fetched remotely otherwise. A null
     * emotion or null view does nothing. When b is true, the normal-size variant is used.
     */
    final void loadEmotionImage(final EmotionGridView.EmotionItem emotion, final ImageView imageView, final Map<String, String> map, final boolean b) {
        if (emotion != null && imageView != null) {
            final EmotionGridView.EmotionItem nomalSizeEmotion = b ? emotion.getNormalSizeEmotion() : emotion;
            if (nomalSizeEmotion.resId > 0) {
                imageView.setImageResource(nomalSizeEmotion.resId);
            } else {
                int n = 0;
                if (this.adapter.useLocalEmotionFile && nomalSizeEmotion.extra instanceof EmotionFileInfo) {
                    final EmotionFileInfo fileInfo = (EmotionFileInfo)nomalSizeEmotion.extra;
                    if (!TextUtils.isEmpty(fileInfo.localPath) && FileUtils2.isFileExists(fileInfo.localPath)) {
                        this.adapter.imageMagician.setImageDrawable(imageView, fileInfo.localPath, null, 2, true, false, map, null);
                        n = 1;
                    }
                }
                // n stays 0 when no local emotion file was loaded, and that lets the url fallback
                // run.
                if (n == 0) {
                    if (FileUtils2.isFileExists(nomalSizeEmotion.url)) {
                        this.adapter.imageMagician.setImageDrawable(imageView, nomalSizeEmotion.url, null, 2, true, false, map, null);
                    } else {
                        this.adapter.imageMagician.setImageDrawable(imageView, nomalSizeEmotion.url, null, map, null);
                    }
                }
            }
        }
    }
}
