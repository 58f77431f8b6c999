package com.alibaba.android.dingtalk.circle.profession.idl.object;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A post of a feed: id and token, body, author, ads hung on it, how it is laid out, and the
 * feed's local state (ads loaded, video preloaded).
 */
public class ContentObject implements Serializable {
    public static class Author implements Serializable {
        public long uid;
        public boolean followed;
        public AdsRecordTrackingKeyObject adsRecordTrackingKey;
    }

    public static class ContentDistTrace implements Serializable {
        public Map<String, AdsRecordTrackingObject> adsRecordTracking;
        public AdsRecordTrackingKeyObject adsRecordTrackingKey;
    }

    public static class ContentTemplate implements Serializable {
        public static class CircleList implements Serializable {
            public boolean hide;
        }

        public CircleList circleList;
    }

    public static class RecommendReason implements Serializable {
        public String text;
        public int textSize;
    }

    public long postId;
    public String token;
    public String detailQueryInfo;
    public CircleContentDetailObject contentDetail;
    public Author author;
    public ContentDistTrace contentDistTrace;
    public ContentTemplate contentTemplate;
    public RecommendReason recommendReason;
    public List<ContentPendantObject> adsModel;
    public List<CCCommentObject> comments;
    public boolean adsLoaded;
    public boolean avatarClickable = true;
    public boolean customShowFollow = true;
    public boolean videoPreloaded;
    /** The data of a list's own head row (e.g. a user page's head), in place of a post. */
    public transient Object customHeaderData;

    /** The post's first ad, or null. */
    public static ContentPendantObject getAdObject(ContentObject post) {
        if (post == null || post.adsModel == null || post.adsModel.isEmpty()) {
            return null;
        }
        return post.adsModel.get(0);
    }

    /** A copy with only what identifies the post (id, token, query info), for a broadcast. */
    public static ContentObject miniCopy(ContentObject post) {
        if (post == null) {
            return null;
        }
        ContentObject copy = new ContentObject();
        copy.postId = post.postId;
        copy.token = post.token;
        copy.detailQueryInfo = post.detailQueryInfo;
        return copy;
    }
}
