/*
 * Shows an image-guide banner in a header container. It sizes an image from the guide's media id
 * to the screen width and loads it through ImageMagician. initViews caches the views and makes
 * this holder the click listener for the image and the close area; bindData then reads mObject,
 * and onClick reads it again to open the guide's page or dismiss the banner. When the data is not
 * an ImageUnifiedGuideObject, the media id cannot be converted, or the adapted URL is empty, the
 * banner is dropped. With ImGrayUtil.isOneImageOptV2 on, the header is removed from
 * headerContainer; otherwise only the container view is hidden. Both click paths send tracking
 * through reportClick.
 */
package unnamed;

import com.alibaba.android.user.manager.header.HeaderType;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.android.dingtalk.ads.base.AdsInterface;
import com.alibaba.android.dingtalk.ads.base.models.ImageUnifiedGuideObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.laiwang.photokit.rules.TFSImageStrategy;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片引导 header。
 */
public final class ImageGuideHeaderHolder extends HeaderModel implements android.view.View.OnClickListener {

    private ImageView imageView;
    private FrameLayout closeLayout;
    private FrameLayout containerLayout;
    private ImageMagician imageMagician;

    @Override
    public final void initViews() {
        // The image loader comes from Doraemon.getArtifact("IMAGE"); bindData uses it without a
        // null check, so initViews must run before any bind.
        this.imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        imageView = (ImageView) rootView.findViewById(R.id.image);
        imageView.setOnClickListener(this);

        closeLayout = (FrameLayout) rootView.findViewById(R.id.layout_close);
        closeLayout.setOnClickListener(this);

        containerLayout = (FrameLayout) rootView.findViewById(R.id.container);
    }

    @Override
    public final void bindData() {
        if (mObject instanceof ImageUnifiedGuideObject) {
            final ImageUnifiedGuideObject imageUnifiedGuideObject = (ImageUnifiedGuideObject) mObject;
            //根据屏幕宽度，设定图片的宽高，默认其实是两边留白16的一个正方形
            final float size = ActivityUtils.getScreenWidth(context) - ActivityUtils.dpToPx(context, 16 * 2);
            // Any exception from media id conversion, URL adaptation or view setup lands in the
            // catch below, which drops the banner the same way as unusable data.
            try {
                String httpUrl = MediaIdManager.transferToHttpUrl(imageUnifiedGuideObject.mediaId);
                // 通过宽高进行重定向取图。
                String adaptedUrl = TFSImageStrategy.a().a(httpUrl, (int) size, (int) size, true);
                //转换为mediaId之后，会出现宽高信息。
                MediaId mediaId = MediaIdManager.transferToMediaIdObj(imageUnifiedGuideObject.mediaId);
                ImLogger.logObjects("ImageGuideHeaderHolder", "mediaId url= ", imageUnifiedGuideObject.mediaId,
                        ", adaptedUrl = ", adaptedUrl, ", width=", size, ", mediaId is null=", (mediaId == null));
                // Resizing happens only when the flag is off; with the flag on, the view keeps the
                // size from its layout.
                if(mediaId != null && !ImGrayUtil.isOneImageOptV2()) {
                    int mediaIdWidth = mediaId.getWidth();
                    int mediaIdHeight = mediaId.getHeight();
                    // Height keeps the media's aspect ratio at the target width using float math.
                    // For example, size 984 with a 1200x600 media gives 984 / 1200 * 600 = 492.
                    // Because the division is in float, a zero media width does not throw.
                    int height = (int) (size / mediaIdWidth * mediaIdHeight);
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    ImLogger.logObjects("ImageGuideHeaderHolder", "mediaIdWidth = ", mediaIdWidth, ", mediaIdHeight =",mediaIdHeight,
                            ", height=", height, ", params is null=", (params == null));
                    if (params != null && height > 0 && size > 0) {
                        params.width = (int) size;
                        // Height is capped at the width. A tall 600x1200 media gives 984 / 600 *
                        // 1200 = 1968, so it is shown as a 984 by 984 square.
                        params.height = height > size ? (int) size : height;
                        this.imageView.setLayoutParams(params);
                    }
                }
                if (!TextUtils.isEmpty(adaptedUrl)) {
                    if (ImGrayUtil.isOneImageOptV2()) {
                        // On the flag path the drawable is loaded through a callback, so a failed
                        // or empty load can remove the header instead of leaving a blank banner.
                        this.imageMagician.loadImageDrawable(adaptedUrl, 0, false, null, null , CallbackWrapper.wrap(new ImageMagician.DrawableLoadCallback() {
                            @Override
                            public void onSuccess(Drawable drawableImage) {
                                if (drawableImage != null) {
                                    com.alibaba.wireless.security.aopsdk.replace.android.widget.ImageView.setImageDrawable(imageView, drawableImage);
                                } else {
                                    // A load that reports success but yields no drawable is
                                    // treated the same as a failure.
                                    removeHeader();
                                }
                            }

                            @Override
                            public void onException(String code, String message) {
                                removeHeader();
                                ImLogger.logStrings("ImageGuideHeaderHolder", "loadImageDrawable fail, ", "code:", code, ", reason:", message);
                            }
                        }, ImageMagician.DrawableLoadCallback.class, context));
                    } else {
                        // Without the flag, ImageMagician loads straight into the view, and no
                        // load failure is observed here.
                        this.imageMagician.setImageDrawable(imageView, adaptedUrl, null);
                    }
                } else {
                    if (ImGrayUtil.isOneImageOptV2()) {
                        removeHeader();
                    } else {
                        containerLayout.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                ImLogger.logStrings("ImageGuideHeaderHolder", "refreshView transferToHttpUrl exception", e.getMessage());
                if (ImGrayUtil.isOneImageOptV2()) {
                    removeHeader();
                } else {
                    containerLayout.setVisibility(View.GONE);
                }
            }
        } else {
            if (ImGrayUtil.isOneImageOptV2()) {
                removeHeader();
            } else {
                containerLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final HeaderType getHeaderType() {
        return HeaderType.IMAGE_GUIDE;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.layout_session_image_guide_header;
    }

    @Override
    public final void onClick(View v) {
        if (mObject instanceof ImageUnifiedGuideObject) {
            final ImageUnifiedGuideObject imageUnifiedGuideObject = (ImageUnifiedGuideObject) mObject;
            int id = v.getId();
            // Tapping the image opens actUrl in a common web view when it is present. The click is
            // reported even when actUrl is empty and nothing opens.
            if (id == R.id.image) {
                if (TextUtils.isEmpty(imageUnifiedGuideObject.actUrl)) {
                    ImLogger.logInfo("ImageGuideHeaderHolder", "navToWebView actUrl is empty");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", imageUnifiedGuideObject.actUrl);
                    LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(context, bundle);
                }
                reportClick(imageUnifiedGuideObject, "home_unified_guide_image_click");
            } else if (id == R.id.layout_close) {
                // Unlike removeHeader, the close path removes the header directly. It then hides
                // the ads widget keyed "ADS_0127", unsubscribes from "guide_0127", and reports the
                // close click.
                headerContainer.removeHeaderView(HeaderType.IMAGE_GUIDE);

                AdsInterface.getInterfaceImpl().setWidgetHiden("ADS_0127", true);

                // The listener only logs how the unsubscribe ended; the header is already gone
                // whatever the result.
                ApiEventListener listener = SpmTracker.wrap(new ApiEventListener() {
                    @Override
                    public void onProgress(Object result, int pregress) {
                    }

                    @Override
                    public void onDataReceived(Object result) {
                        ImLogger.logInfo("ImageGuideHeaderHolder", "closeHeader unsubscribe onDataReceived");
                    }

                    @Override
                    public void onException(String error, String reason) {
                        ImLogger.logStrings("ImageGuideHeaderHolder", "closeHeader unsubscribe onException code=",
                                error, " reason=", reason);
                    }
                }, ApiEventListener.class, context);
                CrowdSubscribeService.INSTANCE.unsubscribe2("guide_0127", listener);

                reportClick(imageUnifiedGuideObject, "home_unified_guide_close_click");
            }
        } else {
            ImLogger.logInfo("ImageGuideHeaderHolder", "onClick mObject is not ImageUnifiedGuideObject");
        }
    }

    /**
     * Sends a click event named bId carrying taskId, contentId, ext and bizType copied from the
     * guide's extension map. With a null or empty extension nothing is sent, and only a log line
     * is written.
     */
    private static void reportClick(ImageUnifiedGuideObject object, String bId) {
        if (object.extension != null && object.extension.size() >0) {
            Map<String,String> trackArgs = new HashMap<>();
            trackArgs.put("taskId", object.extension.get("taskId"));
            trackArgs.put("contentId", object.extension.get("contentId"));
            trackArgs.put("ext", object.extension.get("ext"));
            trackArgs.put("bizType", object.extension.get("bizType"));
            SpmTracker.getInstance().uploadClickPropsWithSpmD(bId, trackArgs);
        } else {
            ImLogger.logInfo("ImageGuideHeaderHolder", "staticClickImage object.extension is null or empty");
        }
    }

    /**
     * Queues removal of the IMAGE_GUIDE header on MainThreadHandler instead of removing it inline,
     * so the load callbacks and catch blocks can call it alike. It does nothing when
     * headerContainer is null.
     */
    private void removeHeader() {
        if (headerContainer != null) {
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    headerContainer.removeHeaderView(HeaderType.IMAGE_GUIDE);
                }
            });
        }
    }
}
