/*
 * Wraps the pull-to-refresh frame so that one swappable header receives every UI callback. The
 * constructor installs the PullIndicator, a handler that forwards each event to the current
 * header, and a completion hook, then sets the four-ball header, so header is set before any
 * callback. On refresh complete the hook lets the header play its completion, then resumes the
 * frame's own completion after COMPLETE_DURATION milliseconds.
 */
package com.alibaba.android.dingtalkui.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.PtrUIHandlerHook;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import unnamed.PullIndicator;
import unnamed.R;

/**
 * Pull-to-refresh layout with the four-ball header (or another {@link IPull2RefreshHeadView}); the
 * header plays its completion for a second before it closes.
 */
public class DtPullToRefreshLayout extends PtrFrameLayout {

    /**
     * Milliseconds the completion is shown before the layout goes on to close the header.
     */
    static final int COMPLETE_DURATION = 1000;

    /** The texts a header shows under its picture, one per state. */
    public static class HeaderTextContent {
        public enum State {
            PULL, RELEASE, LOADING, COMPLETE
        }

        /**
         * Maps a state to its string: RELEASE, LOADING and COMPLETE get their own texts, and PULL
         * gets the pull text through the default case; the view is made visible on every call.
         */
        public static void applyTo(TextView textView, State state) {
            int text;
            switch (state) {
                case RELEASE:
                    text = R.string.ptr_header_release;
                    break;
                case LOADING:
                    text = R.string.ptr_header_loading;
                    break;
                case COMPLETE:
                    text = R.string.ptr_header_complete;
                    break;
                default:
                    text = R.string.ptr_header_pull;
                    break;
            }
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    private IPull2RefreshHeadView header;

    private final PtrUIHandler handler = new PtrUIHandler() {
        @Override
        public void onUIReset(PtrFrameLayout frame) {
            header.onUIReset(frame);
        }

        @Override
        public void onUIRefreshPrepare(PtrFrameLayout frame) {
            header.onUIRefreshPrepare(frame);
        }

        @Override
        public void onUIRefreshBegin(PtrFrameLayout frame) {
            header.onUIRefreshBegin(frame);
        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout frame) {
            header.onUIRefreshComplete(frame);
        }

        @Override
        public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
            // The cast holds because the constructor sets a PullIndicator as this layout's
            // indicator; setting an indicator of another type would make it fail.
            header.onUIPositionChange(frame, isUnderTouch, status, (PullIndicator) indicator);
        }
    };

    private final PtrUIHandlerHook completeHook = new PtrUIHandlerHook() {
        @Override
        public void run() {
            header.onDtUIRefreshComplete();
            // resume() is the hook's own call back into the frame; only after it runs does the
            // frame finish its completion and close the header.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    resume();
                }
            }, COMPLETE_DURATION);
        }
    };

    public DtPullToRefreshLayout(Context context) {
        this(context, null);
    }

    public DtPullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPtrIndicator(new PullIndicator());
        addPtrUIHandler(handler);
        setRefreshCompleteHook(completeHook);
        setHeader(new DtPull2RefreshHeaderWithFourBall(context));
    }

    public void setHeader(IPull2RefreshHeadView header) {
        this.header = header;
        // The header object and its view are swapped together, so later callbacks reach the header
        // whose view is shown.
        setHeaderView(header.getView());
    }

    public IPull2RefreshHeadView getHeader() {
        return header;
    }

    public void setHeaderTextContent(HeaderTextContent content) {
        header.setHeaderTextContent(content);
        header.reset();
    }
}
