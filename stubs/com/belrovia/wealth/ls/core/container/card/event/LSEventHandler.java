// Stand-in for the wealth card-container SDK's card event handler: a card's lifecycle and scroll
// callbacks, kept as the handler's state.
package com.belrovia.wealth.ls.core.container.card.event;

import com.belrovia.wealth.ls.core.container.card.LSCardContainer;

public class LSEventHandler<T> {

    protected final LSCardContainer cardContainer;

    public boolean resumed;

    public boolean scrolling;

    public LSEventHandler(LSCardContainer cardContainer) {
        this.cardContainer = cardContainer;
    }

    public void onCardResume() {
        resumed = true;
    }

    public void onCardPause() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
    }

    public void onStartScroll() {
        scrolling = true;
    }

    public void onStopScroll() {
        scrolling = false;
    }
}
