package com.alibaba.android.moziapp.fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the video conference grid: the nodes are split into pages of the grid's size, and
 * each page fragment shows one page.
 */
public class PageManager {

    /**
     * One page of the grid: its position among the pages and the nodes shown on it, in order.
     */
    public static class Page<T> {
        /** Position of the page among the pages, from 0. */
        public final int index;
        /** Number of nodes on the page. */
        public int count;
        public final List<T> nodes = new ArrayList<>();
        /** The active field index that the page's tiles subscribe with. */
        public int layoutInfo;
        /** Told when the nodes are replaced: the controller of the page's fragment. */
        public Runnable nodesListener;

        public Page(int index) {
            this.index = index;
        }

        /**
         * Replaces the page's nodes; count follows the new list.
         */
        public void setNodes(List<? extends T> nodes) {
            this.nodes.clear();
            if (nodes != null) {
                this.nodes.addAll(nodes);
            }
            this.count = this.nodes.size();
            if (nodesListener != null) {
                nodesListener.run();
            }
        }
    }
}
