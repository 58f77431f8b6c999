/*
 * Renders the fallback content that an UnknownMsgV2Object carries for a chat message: an optional
 * title, preview image, description and action button. Each part is hidden when its data is
 * missing. Subclasses supply the layout, which must contain the four view ids looked up in the
 * constructor. bindMessage does the binding. The preview prefers the authenticated media id and
 * loads through ChatMsgImageCalculator, and the button opens its url in a common web view.
 */
package com.alibaba.android.dingtalkim.views.unknowview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.models.UnknownMsgV2Object;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.laiwang.photokit.rules.ChatMsgImageCalculator;
import com.alibaba.wukong.im.Message;
import com.selrovel.protocol.media.MediaIdManager;

import java.util.Map;

import unnamed.AppContextHolder;
import unnamed.ActivityUtils;
import unnamed.AuthMediaHelper;
import unnamed.ImLogger;
import unnamed.ImageOptionsHelper;
import unnamed.ResourceIds2;
import unnamed.StringUtils;

public abstract class BaseUnknownView extends LinearLayout {
    private final ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
    /**
     * Base image options set once in the constructor: scene 1, cache on, no gif, no corner radius,
     * and auto-fit up to 186dp wide. Authenticated loads change only a copy, so their params stay
     * out of this shared instance.
     */
    private final ChatMsgImageCalculator.Options imageOptions = new ChatMsgImageCalculator.Options();
    private TextView actionButton;
    private TextView contentView;
    private ImageView imageView;
    private TextView titleView;

    protected abstract int getLayout();

    public BaseUnknownView(Context context) {
        this(context, null);
    }

    public BaseUnknownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseUnknownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.imageOptions.scene = 1;
        this.imageOptions.enableCache = true;
        this.imageOptions.isGif = false;
        this.imageOptions.cornerRadius = 0;
        this.imageOptions.autoFit = true;
        this.imageOptions.maxWidth = ActivityUtils.dp2px(AppContextHolder.getInstance().getContext(), 186.0f);
        // getLayout runs inside the superclass constructor. An implementation must not rely on
        // subclass fields, because they are not initialized yet.
        LayoutInflater.from(getContext()).inflate(getLayout(), this);
        this.titleView = (TextView) findViewById(ResourceIds2.id.chatting_title);
        this.contentView = (TextView) findViewById(ResourceIds2.id.chatting_unknow_content);
        this.imageView = (ImageView) findViewById(ResourceIds2.id.chatting_image);
        this.actionButton = (TextView) findViewById(ResourceIds2.id.chatting_btn);
    }

    /**
     * A null object hides all four views. Otherwise each part is shown or hidden from its own
     * field. The image is hidden only when both media ids are empty or loading fails. It keeps its
     * previous visibility when the activity is not alive or the message is null, because loadImage
     * then returns without touching it.
     */
    public final void bindMessage(final Activity activity, final AbsListView abs, final Message message, final UnknownMsgV2Object unknownObject) {
        if (unknownObject == null) {
            hideAllViews();
            return;
        }
        if (TextUtils.isEmpty(unknownObject.bizCustomTitle)) {
            this.titleView.setVisibility(View.GONE);
        } else {
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(unknownObject.bizCustomTitle);
        }
        // The authenticated preview id takes precedence over the plain one. Both calls pass the
        // auth code, but only the authenticated path uses it to build params.
        if (TextUtils.isEmpty(unknownObject.bizCustomPreviewAuthMediaId)) {
            if (TextUtils.isEmpty(unknownObject.bizCustomPreviewMediaId)) {
                this.imageView.setVisibility(View.GONE);
            } else {
                loadImage(activity, abs, unknownObject.bizCustomAuthCode, unknownObject.bizCustomPreviewMediaId, message, false);
            }
        } else {
            loadImage(activity, abs, unknownObject.bizCustomAuthCode, unknownObject.bizCustomPreviewAuthMediaId, message, true);
        }
        if (TextUtils.isEmpty(unknownObject.bizCustomDescription)) {
            this.contentView.setVisibility(View.GONE);
        } else {
            this.contentView.setVisibility(View.VISIBLE);
            this.contentView.setText(unknownObject.bizCustomDescription);
        }
        // The button needs both a label and a url. If either is missing, the button is hidden and
        // the method returns before a new listener is set.
        if (TextUtils.isEmpty(unknownObject.bizCustomActionContent) || TextUtils.isEmpty(unknownObject.bizCustomActionUrl)) {
            this.actionButton.setVisibility(View.GONE);
            return;
        }
        this.actionButton.setVisibility(View.VISIBLE);
        this.actionButton.setText(unknownObject.bizCustomActionContent);
        this.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Bundle args = new Bundle();
                // The url is checked again at click time. When it is empty, an error is reported
                // and no navigation happens.
                if (unknownObject == null || TextUtils.isEmpty(unknownObject.bizCustomActionUrl)) {
                    ImLogger.reportError("BaseUnknownView", "unknown object is null, or url is null.");
                    return;
                }
                args.putString("url", unknownObject.bizCustomActionUrl);
                LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(activity, args);
            }
        });
    }

    private void loadImage(Activity activity, AbsListView abs, String bizCode, String mediaId, Message message, boolean isCustomPreviewAuth) {
        if (ActivityUtils.isActivityAlive(activity) && message != null) {
            if (!MediaIdManager.isMediaIdString(mediaId)) {
                ImLogger.reportError("BaseUnknownView", StringUtils.concat(new String[]{"illegal media id: ", mediaId}));
                this.imageView.setVisibility(View.GONE);
                return;
            }
            try {
                String imageUrl = MediaIdManager.transferToHttpUrl(mediaId);
                // The local id, or the numeric message id as a string when the local id is empty,
                // is passed to displayImage as its extra argument.
                String extra = !TextUtils.isEmpty(message.localId()) ? message.localId() : String.valueOf(message.messageId());
                // Authenticated previews carry the auth parameters along with the image request
                ChatMsgImageCalculator.Options options = this.imageOptions;
                if (isCustomPreviewAuth) {
                    Map<String, String> mediaParams = AuthMediaHelper.buildParams("IM", AuthMediaHelper.getBizId(message), bizCode, null);
                    options = copyImageOptions();
                    ImageOptionsHelper.applyParams(options, mediaParams);
                }
                ChatMsgImageCalculator.displayImage(activity, this.imageView, extra, imageUrl, this.imageMagician, abs, options);
                this.imageView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                ImLogger.reportError("BaseUnknownView", StringUtils.concat(new String[]{"media trans url error: ", e.getMessage()}));
                this.imageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Copies the six base option fields one by one. A field added to imageOptions must also be
     * copied here, or authenticated previews will lack it.
     */
    private ChatMsgImageCalculator.Options copyImageOptions() {
        ChatMsgImageCalculator.Options options = new ChatMsgImageCalculator.Options();
        options.scene = this.imageOptions.scene;
        options.enableCache = this.imageOptions.enableCache;
        options.isGif = this.imageOptions.isGif;
        options.cornerRadius = this.imageOptions.cornerRadius;
        options.autoFit = this.imageOptions.autoFit;
        options.maxWidth = this.imageOptions.maxWidth;
        return options;
    }

    /**
     * Returns the title text currently held, or an empty string when there is none.
     * getUnknowContent does the same for the description.
     */
    public String getUnknowTitle() {
        return this.titleView.getText() != null ? this.titleView.getText().toString() : "";
    }

    public String getUnknowContent() {
        return this.contentView.getText() != null ? this.contentView.getText().toString() : "";
    }

    public final void hideAllViews() {
        this.titleView.setVisibility(View.GONE);
        this.imageView.setVisibility(View.GONE);
        this.contentView.setVisibility(View.GONE);
        this.actionButton.setVisibility(View.GONE);
    }
}
