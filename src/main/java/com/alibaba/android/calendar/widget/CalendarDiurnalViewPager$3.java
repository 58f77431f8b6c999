package com.alibaba.android.calendar.widget;

import androidx.viewpager.widget.ViewPager;

/** Follows the diurnal pager's page and drag: the page shown is handed to its listener. */
public final class CalendarDiurnalViewPager$3 implements ViewPager.OnPageChangeListener {
    final CalendarDiurnalViewPager pager;

    public CalendarDiurnalViewPager$3(CalendarDiurnalViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pager.lastScrollState == ViewPager.SCROLL_STATE_DRAGGING && positionOffset != 0f) {
            // The offset grows while the next (right) page comes in and shrinks for the previous.
            pager.scrollRight = position == pager.currentPosition;
            pager.scrollLeft = position < pager.currentPosition;
        }
        pager.lastOffset = positionOffset;
    }

    @Override
    public void onPageSelected(int position) {
        pager.currentPosition = position;
        if (pager.showViewChangeListener != null) {
            pager.showViewChangeListener.onShowViewChange(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        pager.lastScrollState = state;
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            pager.scrollLeft = false;
            pager.scrollRight = false;
        }
    }
}
