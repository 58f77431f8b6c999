// Stand-in for the wealth card-container SDK's over-scroll listener: a list told what part of a
// scroll it could not take.
package com.belrovia.wealth.ls.core.view.nestedscroll.overscroll;

public interface IOverScroll {

    void onDisabledDirection(int direction);

    void onReachedEdge(int remain, int axis);

    void onReachBottomEdge();

    void onScrolled(int consumed);
}
