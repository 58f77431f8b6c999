/*
 * A singleton that forwards circle tracking to SpmTracker. Clicks and track events go under the
 * fixed page name PAGE, while exposures and page events use the page the caller passes. It also
 * keeps a thread-safe set of category ids: trackPageEnter adds to it and clearCategories removes
 * from it. The static helpers build a post's parameters and new session ids.
 */
package unnamed;

import com.alibaba.android.dingtalk.circle.profession.idl.object.ContentObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** The circle's click, event and exposure tracks, sent through the app's tracker. */
public final class CircleTracker {

    private static final CircleTracker INSTANCE = new CircleTracker();
    public static final String PAGE = "Page_kankan";

    /**
     * A concurrent key set, so categories can be added and removed from different threads without
     * extra locking.
     */
    private final Set<String> enteredCategories = ConcurrentHashMap.newKeySet();

    private CircleTracker() {
    }

    public static CircleTracker getInstance() {
        return INSTANCE;
    }

    /** A click on a control, with the spm of its place. */
    public void track(String name, String spm, Map<String, String> params) {
        // The control name sent is built from name, "@" and spm via StringUtils.concat, with the
        // page always PAGE.
        SpmTracker.getInstance().ctrlClicked(PAGE, StringUtils.concat(name, "@", spm), params);
    }

    public void trackEvent(String name, Map<String, String> params) {
        SpmTracker.getInstance().customEvent(PAGE, name, params);
    }

    public void trackExposure(String page, String name, Map<String, String> params) {
        SpmTracker.getInstance().exposureManual(page, name, params);
    }

    /** The page of the category was entered. */
    public void trackPageEnter(String categoryId, String from, String pageName, String appId) {
        if (categoryId != null) {
            // A null category is not recorded but is still sent, as a null "cid" entry, which
            // HashMap accepts.
            enteredCategories.add(categoryId);
        }
        Map<String, String> params = new HashMap<>();
        params.put("cid", categoryId);
        params.put("from", from);
        params.put("appid", appId);
        SpmTracker.getInstance().customEvent(pageName, "pageEnter", params);
    }

    /** Forgets the categories whose pages were entered. */
    public void clearCategories(List<String> categoryIds) {
        if (categoryIds != null) {
            // Ids that were never entered are ignored, and a null list leaves the set unchanged.
            enteredCategories.removeAll(categoryIds);
        }
    }

    public void trackPageEvent(String pageName, String name, Map<String, String> params) {
        SpmTracker.getInstance().customEvent(pageName, name, params);
    }

    public void sendEvent(String pageName, String name, Map<String, String> params) {
        SpmTracker.getInstance().customEvent(pageName, name, params);
    }

    /** An item of the page was shown. */
    public void trackPage(String pageKey, String name, Map<String, String> params) {
        SpmTracker.getInstance().exposureManual(pageKey, name, params);
    }

    /** A new tracking session id. */
    public static String createTrackInfo() {
        // A fresh random UUID on each call, as a 36-character string of hex groups 8-4-4-4-12.
        return UUID.randomUUID().toString();
    }

    /** The post's tracking parameters. */
    public static Map<String, String> buildParams(ContentObject post) {
        // Null for a null post; otherwise a single entry, post_id, holding postId as text.
        if (post == null) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        params.put("post_id", String.valueOf(post.postId));
        return params;
    }
}
