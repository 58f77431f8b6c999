/*
 * Event handler for tab page cards that keeps the container's card template as an
 * LSTabBasePageCell and forwards every lifecycle and scroll callback to LSEventHandler.
 */
package com.belrovia.wealth.ls.core.container.card.biz.tab.page;

import com.belrovia.wealth.ls.core.container.card.LSCardContainer;
import com.belrovia.wealth.ls.core.container.card.event.LSEventHandler;

import unnamed.TabPageEventData;

public class LSTabPageEventHandler extends LSEventHandler<TabPageEventData> {

    private LSTabBasePageCell cardTemplate;

    public LSTabPageEventHandler(LSCardContainer cardContainer) {
        super(cardContainer);
        // The cast requires the container's template to be an LSTabBasePageCell; any other
        // template type throws ClassCastException here.
        this.cardTemplate = (LSTabBasePageCell) cardContainer.getCardTemplate();
    }

    @Override
    public void onCardResume() {
        super.onCardResume();
    }

    @Override
    public void onCardPause() {
        super.onCardPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStartScroll() {
        super.onStartScroll();
    }

    @Override
    public void onStopScroll() {
        super.onStopScroll();
    }

}
