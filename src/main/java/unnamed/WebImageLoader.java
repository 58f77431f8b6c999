/*
 * Loads images into DinamicX image widgets through the Doraemon image service and reports load
 * results to each widget's listener. setImage picks a GIF or static drawable type and then loads
 * on the main thread, applying corner radii and the placeholder and, under an experiment, resizing
 * the URL. When the listener flag is on, a load with a listener creates a PendingImageListener
 * that joins the shared listeners list. The loader stays registered for image events while that
 * list is non-empty, and each event is fanned out to every pending entry, which acts only on its
 * own view and URL.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalkbase.widgets.RoundedImageView;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageEventListener;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.laiwang.photokit.rules.TFSImageStrategy;
import com.alibaba.lightapp.runtime.R;
import com.alibaba.lightapp.runtime.dinamicx.DXUtils;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdManager;
import com.selrovel.protocol.media.MediaType;
import com.taobao.android.dinamicx.widget.DXImageWidgetNode;
import com.taobao.android.dinamicx.widget.IDXWebImageInterface;

import java.util.ArrayList;
import java.util.Iterator;

public final class WebImageLoader implements ImageEventListener, IDXWebImageInterface {
    /**
     * Null until the first load, then holds the ClientFlags value for the loader's lifetime.
     */
    private Boolean roundedEnabled;
    /**
     * True while this loader is registered with the image service; set by the first pending entry
     * and cleared by removeListener.
     */
    boolean registered;
    /**
     * The pending result listeners. A PendingImageListener adds itself in its constructor and
     * removes itself through release.
     */
    ArrayList<PendingImageListener> listeners = new ArrayList();

    @Override
    public ImageView buildView(Context context) {
        // A RoundedImageView is needed for corner radii and result callbacks; other ImageView
        // types skip both.
        return new RoundedImageView(context);
    }

    @Override
    public void setImage(final ImageView view, String url, DXImageWidgetNode.ImageOption config) {
        DXLogger.log("DDDXWebImageImpl", "setImage, view =", view, ", url =", url, ", placeHolderResId =", config == null ? "null" : config.placeHolderResId);
        if (view != null) {
            // 8: 静态图，2: 按GIF动图渲染
            int drawableType = 8;
            // GIF detection runs only when this config switch is on, with true passed as its
            // default; otherwise every image loads as static.
            if (GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "hybrid", "dx_image_view_render_gif_android", true)) {
                MediaId id = MediaIdUtils.toMediaId(url);
                boolean isGif;
                if (id != null) {
                    // A media ID carries its own type, while other URLs are judged by suffix. So
                    // ".../a.GIF" counts as a GIF, but "a.gif?x=1" does not.
                    isGif = id.getType() == MediaType.IMAGE_GIF;
                } else {
                    isGif = url.toLowerCase().endsWith("gif");
                }
                if (isGif) {
                    drawableType = 2;
                }
            }
            // The converted URL becomes the load and cache key, while the GIF check above works on
            // the raw value.
            final String cacheKey = MediaIdUtils.toUrl(url);
            final int finalDrawableType = drawableType;
            // The view may only be changed on the main thread, so calls from other threads are
            // posted there with final copies of the values.
            if (ThreadUtils.isMainThread()) {
                loadImage(view, cacheKey, config, finalDrawableType);
            } else {
                final DXImageWidgetNode.ImageOption imageOption = config;
                MainThreadHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        WebImageLoader.this.loadImage(view, cacheKey, imageOption, finalDrawableType);
                    }
                });
            }
        }
    }

    private void loadImage(ImageView view, String cacheKey, DXImageWidgetNode.ImageOption config, int drawableType) {
        applyCornerRadii(view, config);
        applyPlaceHolder(view, config);
        ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        ExperimentManager.getInstance();
        // The URL is rewritten to the view's layout size, using 200 for any dimension that is zero
        // or negative, such as MATCH_PARENT. A view 300 wide with WRAP_CONTENT height therefore
        // asks for 300 by 200.
        if (ExperimentManager.isEnabled("ga_511x_dx_new_image_android")) {
            final String str = cacheKey;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            int columnWidth = 200;
            int pictureHeight = 200;
            if (layoutParams != null) {
                if (layoutParams.width > 0) {
                    columnWidth = layoutParams.width;
                }
                if (layoutParams.height > 0) {
                    pictureHeight = layoutParams.height;
                }
            }
            cacheKey = TFSImageStrategy.getInstance().resizeUrl(str, columnWidth, pictureHeight, true);
        }
        if (isRoundedEnabled()) {
            // The tag records which listener is current for the view, and the new entry registers
            // itself in its constructor, so no reference to it is kept here.
            if (!(view == null || config == null || config.listener == null)) {
                view.setTag(R.id.dd_dx_web_image_result_listener_id, config.listener);
                new PendingImageListener(this, view, cacheKey, config.listener);
            }
            // URLs that resolve to media get options from DXUtils, and all other URLs load with
            // null options.
            imageMagician.setImageDrawable(view, cacheKey, null, drawableType, false, false,
                    isMediaImageUri(cacheKey) ? DXUtils.createImageOptions() : null);
            return;
        }
        imageMagician.setImageDrawable(view, cacheKey, null, drawableType, false, false, null);
    }

    /**
     * Decides whether a URL points at a media item. It does if it is a media ID URI, or an http or
     * https URL whose path converts to a media ID that parses to an object. A parse error prints
     * its stack trace and counts as false.
     */
    private static boolean isMediaImageUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (MediaIdManager.isMediaIdUri(url)) {
            return true;
        }
        try {
            Uri uri = Uri.parse(url);
            if (!(uri == null || TextUtils.isEmpty(uri.getScheme()))) {
                if (!"http".endsWith(uri.getScheme().toLowerCase()) && !"https".endsWith(uri.getScheme().toLowerCase())) {
                    return false;
                }
                String mediaId = MediaIdManager.transferToMediaIdFromUrl(uri.getPath());
                if (!TextUtils.isEmpty(mediaId)) {
                    if (MediaIdManager.transferToMediaIdObj(mediaId) == null) {
                        return false;
                    }
                    return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isRoundedEnabled() {
        if (this.roundedEnabled == null) {
            this.roundedEnabled = Boolean.valueOf(ClientFlags.isImageResultListenerEnabled().booleanValue());
        }
        return this.roundedEnabled.booleanValue();
    }

    /**
     * Radii are applied only when exactly four values are given, passed in array order.
     */
    private static void applyCornerRadii(ImageView view, DXImageWidgetNode.ImageOption config) {
        if (view instanceof RoundedImageView) {
            if (config != null && config.cornerRadii != null && config.cornerRadii.length == 4) {
                ((RoundedImageView) view).setCornerRadii(config.cornerRadii[0], config.cornerRadii[1], config.cornerRadii[2], config.cornerRadii[3]);
            }
        }
    }

    /**
     * A resource id of 0 or less means no placeholder. Otherwise the drawable is set before the
     * load starts.
     */
    private static void applyPlaceHolder(ImageView view, DXImageWidgetNode.ImageOption config) {
        if (config != null) {
            if (config.placeHolderResId > 0) {
                view.setImageDrawable(view.getContext().getResources().getDrawable(config.placeHolderResId));
            }
        }
    }

    /**
     * Once the last pending entry leaves, the loader unregisters, so image events stop arriving
     * until a new entry registers it again.
     */
    void removeListener(PendingImageListener listener) {
        this.listeners.remove(listener);
        if (this.listeners.size() == 0 && this.registered) {
            this.registered = false;
            ((ImageMagician) Doraemon.getArtifact("IMAGE")).unregisterEventListener(this);
        }
    }

    @Override
    public void onDownloadProgressListener(View view, int i, String s) {
    }

    @Override
    public void onError(int i, String s, String url, View view) {
        // A load error is reported as a failure to the entry waiting on that view and URL.
        notifyListeners(view, url, false);
    }

    @Override
    public void onImageProcessListener(int code, View view, String url, long l) {
        // Only process code 8 is treated as a finished load; every other code is ignored.
        if (code == 8) {
            notifyListeners(view, url, true);
        }
    }

    @Override
    public void onMemoryOverflow(long required, long available, String[] processes) {
    }

    /**
     * Iterates over a copy because a matching notifyResult calls release, which removes entries
     * from listeners during the loop.
     */
    private void notifyListeners(View view, String url, boolean success) {
        if (this.listeners.size() > 0) {
            Iterator it = new ArrayList(this.listeners).iterator();
            while (it.hasNext()) {
                ((PendingImageListener) it.next()).notifyResult(view, url, success);
            }
        }
    }

    /**
     * Waits for the result of one view and url pair. It stays in the owner's list until a matching
     * result arrives, the view detaches, or a newer load on the same view replaces it, whichever
     * comes first.
     */
    static final class PendingImageListener implements View.OnAttachStateChangeListener {
        private WebImageLoader owner;
        private DXImageWidgetNode.ImageLoadListener listener;
        private String url;
        private View view;

        PendingImageListener(WebImageLoader owner, View v, String url, DXImageWidgetNode.ImageLoadListener listener) {
            this.owner = owner;
            this.view = v;
            this.url = url;
            this.listener = listener;
            this.view.addOnAttachStateChangeListener(this);
            this.owner.listeners.add(this);
            // Walks a copy, since release removes entries from owner.listeners.
            for (PendingImageListener old : new ArrayList<PendingImageListener>(this.owner.listeners)) {
                if (old != this && old.view == v) {
                    old.release();
                }
            }
            // The first live entry registers the owner for image events, and removeListener undoes
            // this when the list empties.
            if (!owner.registered) {
                this.owner.registered = true;
                ((ImageMagician) Doraemon.getArtifact("IMAGE")).registerEventListener(this.owner);
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            release();
        }

        private void release() {
            this.view.removeOnAttachStateChangeListener(this);
            this.owner.removeListener(this);
        }

        @Override
        public void onViewAttachedToWindow(View v) {
        }

        final void notifyResult(View v, String url, boolean success) {
            // The result is delivered only if the view, the URL and the view's current listener
            // tag all match. A reused view that has started a newer load therefore ignores results
            // for the old one.
            if (v == this.view && url.equals(this.url) && v.getTag(R.id.dd_dx_web_image_result_listener_id) == this.listener) {
                release();
                // Success reaches the listener only for a RoundedImageView that has a drawable. A
                // failure releases the entry without calling the listener.
                if (success && (v instanceof RoundedImageView)) {
                    DXImageWidgetNode.ImageResult imageResult = new DXImageWidgetNode.ImageResult();
                    imageResult.drawable = ((RoundedImageView) v).getDrawable();
                    if (imageResult.drawable != null) {
                        this.listener.onHappen(imageResult);
                    }
                }
            }
        }
    }
}
