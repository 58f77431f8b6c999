/*
 * Page contents are always sliced from the node manager's current list: getPage fills a page on
 * every call, and refresh refills all cached pages and recounts after each node-list or capacity
 * change. The constructor registers this object with the session's node manager, and release
 * unregisters it, then drops the pages and the listener.
 */
package com.alibaba.android.moziapp.fragment;

import android.util.SparseArray;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.MemberNodeManager;

import java.util.List;

import unnamed.MemberNode;
import unnamed.MemberNodeRange;

/**
 * Splits the member nodes of a session into grid pages of a given capacity. Pages are made when
 * asked for and refilled when the node list changes; the listener hears when the page count
 * changes.
 */
public class LargeMemberNodePageManager implements MemberNodeManager.MemberNodeRangeListener {

    public interface PageCountListener {
        void onPageCountChange(int pageCount);
    }

    private final MemberNodeManager nodeManager;
    private final SparseArray<LargeConfPage> pages = new SparseArray<>();
    private PageCountListener pageCountListener;
    private int capacity;
    private int pageCount;

    public LargeMemberNodePageManager(IConfSession session, int capacity) {
        this.nodeManager = MemberNodeManager.fromSession(session);
        // Capacity is kept at 1 or more so the page arithmetic never divides by zero; for example,
        // 0 becomes 1.
        this.capacity = Math.max(1, capacity);
        // If the session has no node manager, the node list counts as empty, so there are no
        // pages.
        if (nodeManager != null) {
            nodeManager.addMemberNodeRangeListener(this);
        }
        this.pageCount = countPages();
    }

    public void setPageCountListener(PageCountListener listener) {
        this.pageCountListener = listener;
    }

    public int getPageCount() {
        return pageCount;
    }

    /** The page at position, made and filled on first use. */
    public LargeConfPage getPage(int position) {
        LargeConfPage page = pages.get(position);
        if (page == null) {
            page = new LargeConfPage(position);
            pages.put(position, page);
        }
        // A cached page is refilled as well, so asking for a page again shows the current list.
        fill(page);
        return page;
    }

    public void releasePage(int position) {
        pages.remove(position);
    }

    /** A new capacity refills every page and may change the page count. */
    public void setGridCount(int gridCount) {
        // Zero, negative or unchanged counts are ignored and trigger no refresh.
        if (gridCount > 0 && gridCount != capacity) {
            capacity = gridCount;
            refresh();
        }
    }

    public void setPageCapacity(int capacity) {
        setGridCount(capacity);
    }

    public void release() {
        if (nodeManager != null) {
            nodeManager.removeMemberNodeRangeListener(this);
        }
        pages.clear();
        pageCountListener = null;
    }

    public void destroy() {
        release();
    }

    @Override
    public void onMemberNodeListSizeChanged(MemberNodeRange changeRange, List<MemberNode> addNodes, List<MemberNode> removeNodes) {
        refresh();
    }

    @Override
    public void onMemberNodeListRangeChanged(MemberNodeRange range) {
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < pages.size(); i++) {
            fill(pages.valueAt(i));
        }
        int count = countPages();
        // The listener hears only real changes, with the new count.
        if (count != pageCount) {
            pageCount = count;
            if (pageCountListener != null) {
                pageCountListener.onPageCountChange(count);
            }
        }
    }

    private List<MemberNode> nodes() {
        return nodeManager == null ? java.util.Collections.<MemberNode>emptyList() : nodeManager.getMemberNodes();
    }

    private int countPages() {
        int size = nodes().size();
        // This is ceiling division: 10 nodes at capacity 4 give (10 + 3) / 4 = 3 pages, and 0
        // nodes give 0.
        return (size + capacity - 1) / capacity;
    }

    private void fill(LargeConfPage page) {
        List<MemberNode> all = nodes();
        // Both ends are clamped to the list size, so a page past the end gets an empty slice. With
        // 10 nodes at capacity 4, page 2 takes 8 to 10 and page 3 takes 10 to 10.
        int from = Math.min(page.index * capacity, all.size());
        int to = Math.min(from + capacity, all.size());
        page.setNodes(all.subList(from, to));
    }
}
