/*
 * Tracks whether a ViewPager is mid-scroll by registering as its page change listener and keeping
 * the latest state in the inherited scrollState field. attach and detach both reset the state to
 * idle before adding or removing the listener, so an old state does not carry over.
 */
package com.alibaba.android.moziapp.ui.scroll;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import unnamed.ScrollStateObserver;

public class ViewPagerScrollStateObserver extends ScrollStateObserver implements ViewPager.OnPageChangeListener {
    public ViewPagerScrollStateObserver(ViewPager viewPager) {
        super(viewPager);
    }

    @Override
    public final boolean isScrolling() {
        // True while the pager is dragging or settling.
        return this.scrollState != ViewPager.SCROLL_STATE_IDLE;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public final void attach(View listener) {
        // Any view other than a ViewPager makes this cast throw; a null view only resets the
        // state.
        ViewPager vp = (ViewPager) listener;
        this.scrollState = ViewPager.SCROLL_STATE_IDLE;
        if (vp != null){
            vp.addOnPageChangeListener(this);
        }
    }

    @Override
    public final void detach(View listener) {
        ViewPager vp = (ViewPager) listener;
        this.scrollState = ViewPager.SCROLL_STATE_IDLE;
        if (vp != null){
            vp.removeOnPageChangeListener(this);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        this.scrollState = state;
    }
}
