/*
 * Binds a post pager's RecyclerView to a filtered copy of its posts and keeps that copy in step
 * with new pages, removed posts, comment edits and follow changes. The constructor and showData
 * both drop posts that ContentFilter marks, and every position the adapter uses indexes items, not
 * contents. Each change notifies the narrowest range it can: a removal by index, a comment or
 * follow change by single item, and a new page by a full refresh. Holders are built with the
 * adapter's context, pager and animator, so every page reports to the same pager.
 */
package com.alibaba.android.dingtalk.circle.profession.recommend;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.circle.profession.idl.object.CCCommentObject;
import com.alibaba.android.dingtalk.circle.profession.idl.object.ContentObject;
import com.alibaba.android.dingtalk.circle.profession.idl.object.FetchPostContentResponseObject;
import com.alibaba.android.dingtalk.circle.profession.recommend.holder.PostPreviewViewHolder;
import com.alibaba.android.dingtalk.circle.profession.viewholder.IPostPreviewAnimator;
import com.alibaba.laiwang.photokit.swipe.SwipeObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ContentFilter;
import unnamed.PostPreviewConfig;

/**
 * The pages of a post pager, one post each. contents is the list it was given, items the posts
 * shown; the page-show callback runs once, when the first page is attached.
 */
public class VideoPagerFeedAdapter extends RecyclerView.Adapter<PostPreviewViewHolder> {

    /**
     * Read when a holder is created, so a new value reaches only holders made after it is set.
     */
    public IPagerView pagerView;
    public PostPreviewConfig config;
    public int key;
    /**
     * Cleared before it runs, so an attach that happens while it runs cannot run it a second time.
     */
    public Runnable pageShowCallback;
    public Map<String, String> utParams;
    /**
     * Keeps the caller's own list object when one is given, so removePost removes from the
     * caller's list as well.
     */
    public final List<ContentObject> contents;
    public final List<ContentObject> items = new ArrayList<>();
    private final Context context;
    private final IPostPreviewAnimator animator;
    private String groupSubscribeCid;
    /**
     * -1 until setGroupSubscribeInfo is called.
     */
    private long groupSubscribeUid = -1;
    private boolean groupSubscribed;

    public VideoPagerFeedAdapter(Context context, List<ContentObject> contents, SwipeObject swipeObject,
                                 IPagerView pagerView, IPostPreviewAnimator animator, int previewStyle,
                                 int scrollPosition) {
        this.context = context;
        // A null list becomes an empty one, so the loop below and removePost need no null check.
        this.contents = contents == null ? new ArrayList<>() : contents;
        this.pagerView = pagerView;
        this.animator = animator;
        for (ContentObject post : this.contents) {
            // Filtered posts stay in contents but never get a page.
            if (!ContentFilter.isFiltered(post)) {
                items.add(post);
            }
        }
    }

    public void setGroupSubscribeInfo(String cid, long uid, boolean subscribed) {
        groupSubscribeCid = cid;
        groupSubscribeUid = uid;
        groupSubscribed = subscribed;
    }

    @Override
    public PostPreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not consulted, so every page is the same kind of holder.
        return new PostPreviewViewHolder(context, pagerView, animator);
    }

    @Override
    public void onBindViewHolder(PostPreviewViewHolder holder, int position) {
        // Rebinding the post a holder already shows keeps its play progress; see bind.
        holder.bind(items.get(position));
    }

    @Override
    public void onViewAttachedToWindow(PostPreviewViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (pageShowCallback != null) {
            // Copied to a local and cleared first, so the callback runs once even if running it
            // attaches another view.
            Runnable callback = pageShowCallback;
            pageShowCallback = null;
            callback.run();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Shows the response's posts. With keepFirstPost the page now first stays (and keeps playing)
     * and the response's other posts follow it; with shouldUpdateVideoUrl the kept post takes the
     * response's copy of its video.
     */
    public void showData(FetchPostContentResponseObject response, boolean keepFirstPost, boolean shouldUpdateVideoUrl) {
        // A null response or null contents counts as an empty page; without keepFirstPost that
        // leaves the pager with no items.
        List<ContentObject> posts = response == null || response.contents == null
                ? new ArrayList<>() : response.contents;
        // Taken before the clear; with no items shown there is nothing to keep, so the response is
        // shown whole.
        ContentObject first = keepFirstPost && !items.isEmpty() ? items.get(0) : null;
        items.clear();
        if (first != null) {
            items.add(first);
        }
        for (ContentObject post : posts) {
            if (ContentFilter.isFiltered(post)) {
                continue;
            }
            // Example: items [A(1), B(2)], keepFirstPost, response [A'(1), C(3)] gives [A, C]; A
            // stays the same object, so its holder is not reset, and it takes A's video only when
            // asked.
            if (first != null && post.postId == first.postId) {
                // A response copy with no video leaves the kept post's video as it was.
                if (shouldUpdateVideoUrl && post.contentDetail.videoContent != null) {
                    first.contentDetail.videoContent = post.contentDetail.videoContent;
                }
                continue;
            }
            items.add(post);
        }
        notifyDataSetChanged();
    }

    public void removePost(ContentObject post) {
        // The index is looked up before any removal; contents is updated even when the post was
        // filtered and has no page.
        int index = items.indexOf(post);
        contents.remove(post);
        if (index >= 0) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    /** Adds the comment to its post, or replaces the one with the same id. */
    public void updateComment(CCCommentObject comment, PostPreviewViewHolder currentHolder) {
        // A null comment searches for post id -1, and when no shown post has that id the method
        // returns.
        int index = indexOfPost(comment == null ? -1 : comment.postId);
        if (index < 0) {
            return;
        }
        ContentObject post = items.get(index);
        if (post.comments == null) {
            post.comments = new ArrayList<>();
        }
        // Dropping any comment with the same id first makes this a replace rather than a
        // duplicate; the comment then goes to the end.
        removeCommentOf(post, comment.commentId);
        post.comments.add(comment);
        // The page the user is on is not refreshed, since a rebind would run bind, which hides its
        // ad area.
        if (currentHolder == null || currentHolder.getContent() != post) {
            notifyItemChanged(index);
        }
    }

    public void removeComment(CCCommentObject comment) {
        int index = indexOfPost(comment == null ? -1 : comment.postId);
        // Only notifies when a comment was actually removed.
        if (index >= 0 && removeCommentOf(items.get(index), comment.commentId)) {
            notifyItemChanged(index);
        }
    }

    /** Marks the posts written by the user as followed or not. */
    public void updatePostStatus(long uid, boolean followed) {
        for (int i = 0; i < items.size(); i++) {
            ContentObject post = items.get(i);
            // Updates every post by that author, and skips posts whose flag already matches so no
            // page is refreshed for nothing.
            if (post.author != null && post.author.uid == uid && post.author.followed != followed) {
                post.author.followed = followed;
                notifyItemChanged(i);
            }
        }
    }

    private int indexOfPost(long postId) {
        for (int i = 0; i < items.size(); i++) {
            // Returns the first match, so if two pages share a post id only the first is changed.
            if (items.get(i).postId == postId) {
                return i;
            }
        }
        return -1;
    }

    private static boolean removeCommentOf(ContentObject post, long commentId) {
        // Null entries are skipped; true when at least one comment was removed.
        return post.comments != null && post.comments.removeIf(c -> c != null && c.commentId == commentId);
    }
}
