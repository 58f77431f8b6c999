/*
 * A plain settings object whose public fields callers either set directly or fill through
 * PostListBuilder. Each builder setter writes one field and returns the builder for chaining. The
 * builder exposes its config as a field, so the result is read without a build step, and later
 * setter calls keep changing that same object.
 */
package unnamed;

import com.alibaba.android.dingtalk.circle.profession.idl.object.ContentObject;
import com.alibaba.android.dingtalk.circle.profession.recommend.VideoRecommendView;
import com.alibaba.android.dingtalk.circle.profession.viewholder.IPostPreviewAnimator;
import com.alibaba.android.dingtalk.circle.profession.widget.media.IVideoPlayerHolder;
import com.alibaba.laiwang.photokit.swipe.SwipeObject;

import java.util.List;

/** How a full-screen post pager is set up: its posts, where it starts, and how it looks and acts. */
public class PostPreviewConfig {

    /**
     * Null until set; no field here is checked or filled in from another.
     */
    public List<ContentObject> contents;
    public SwipeObject swipeObject;
    public int scrollPosition;
    /**
     * Defaults to -1 instead of the int default of 0; zoomDuration does the same.
     */
    public int seekPosition = -1;
    public int fromPageKey;
    public int previewStyle;
    public int zoomDuration = -1;
    public IPostPreviewAnimator animator;
    public VideoRecommendView.IPagerEventListener pageListener;
    public IVideoPlayerHolder videoPlayerHolder;
    public boolean autoPlay;
    public boolean fullScreen;
    public boolean showTips;
    /**
     * Four flags start true and every other boolean starts false. A config left untouched
     * therefore shows the close button and page indicator, allows swipe back and preloads video.
     */
    public boolean showCloseButton = true;
    public boolean showPageIndicator = true;
    public boolean allowSwipeBack = true;
    public boolean trackEnabled;
    public boolean enableVideoPreload = true;
    public boolean noLoadMore;
    public boolean hideRecommendReason;
    public boolean showTeenModelGuide;
    public String requestId;
    public String from;
    public String req;
    public String pageName;

    /** Builds a config. */
    public static class PostListBuilder {
        /**
         * Each builder creates its own config and its setters change it in place. Reusing a
         * builder after its config has been handed out changes the handed-out object as well.
         */
        public final PostPreviewConfig config = new PostPreviewConfig();

        public PostListBuilder setAnimator(IPostPreviewAnimator animator) {
            config.animator = animator;
            return this;
        }

        public PostListBuilder setShowCloseButton(boolean show) {
            config.showCloseButton = show;
            return this;
        }

        public PostListBuilder setShowPageIndicator(boolean show) {
            config.showPageIndicator = show;
            return this;
        }

        public PostListBuilder setPagerEventListener(VideoRecommendView.IPagerEventListener listener) {
            config.pageListener = listener;
            return this;
        }

        public PostListBuilder setAllowSwipeBack(boolean allow) {
            config.allowSwipeBack = allow;
            return this;
        }

        public PostListBuilder setFrom(String from) {
            config.from = from;
            return this;
        }

        public PostListBuilder setPageName(String pageName) {
            config.pageName = pageName;
            return this;
        }

        /**
         * The list is stored by reference, not copied, so later changes the caller makes to it
         * show up in the config.
         */
        public PostListBuilder setContents(List<ContentObject> contents) {
            config.contents = contents;
            return this;
        }

        public PostListBuilder setSwipeObject(SwipeObject swipeObject) {
            config.swipeObject = swipeObject;
            return this;
        }

        /**
         * Stored as given, with no check against the size of contents.
         */
        public PostListBuilder setScrollPosition(int position) {
            config.scrollPosition = position;
            return this;
        }
    }
}
