// Stand-in for the wealth card-container SDK's card container: one card of a card page with its
// template, data source, event handler, life state and the page's refresh manager.
package com.belrovia.wealth.ls.core.container.card;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belrovia.wealth.ls.core.container.card.event.LSEventHandler;
import com.belrovia.wealth.ls.core.container.page.LSViewHolder;

import unnamed.CardDataSource2;
import unnamed.CardStyle;
import unnamed.CardTemplateInfo;
import unnamed.ResourceUri;

public class LSCardContainer {

    /** The page's refresh of one card's item or of the whole card list. */
    public interface RefreshManager {
        void notifyDataItemChanged(String cardTypeId);

        void notifyDataSetChanged(String cardTypeId);
    }

    /** Life state: -1 initial, 0 resumed, 1 paused, 2 destroyed. */
    public static final class LifeController {
        public int lifeState = -1;
    }

    private final String cardTypeId;
    private final Object cardTemplate;
    private final LifeController lifeController = new LifeController();
    public CardTemplateInfo templateInfo;
    public CardDataSource2<?> dataSource;
    public ResourceUri protocol;
    public CardStyle cardStyle;
    public LSEventHandler<?> eventHandler;
    public RefreshManager refreshManager;
    public Object cardBean;
    public int itemCount = 1;
    public int visibleFloorIndex = -1;

    public LSCardContainer(String cardTypeId, Object cardTemplate) {
        this.cardTypeId = cardTypeId;
        this.cardTemplate = cardTemplate;
    }

    public String getCardTypeId() {
        return cardTypeId;
    }

    public Object getCardTemplate() {
        return cardTemplate;
    }

    public CardTemplateInfo getTemplateInfo() {
        return templateInfo;
    }

    @SuppressWarnings("unchecked")
    public <O> CardDataSource2<O> getDataSource() {
        return (CardDataSource2<O>) dataSource;
    }

    public ResourceUri getProtocol() {
        return protocol;
    }

    public CardStyle getCardStyle() {
        return cardStyle;
    }

    public RefreshManager getRefreshManager() {
        return refreshManager;
    }

    public LifeController getLifeController() {
        return lifeController;
    }

    public int getItemCount() {
        return itemCount;
    }

    public int getVisibleFloorIndex() {
        return visibleFloorIndex;
    }

    public LSViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return new LSViewHolder(new FrameLayout(parent.getContext()), this);
    }

    public void onBindViewHolder(LSViewHolder holder, int position) {
        holder.bindData(position, cardBean);
    }

    public void onCardResume() {
        lifeController.lifeState = 0;
        if (eventHandler != null) {
            eventHandler.onCardResume();
        }
    }

    public void onCardPause() {
        lifeController.lifeState = 1;
        if (eventHandler != null) {
            eventHandler.onCardPause();
        }
    }

    public void onDestroy() {
        lifeController.lifeState = 2;
        if (eventHandler != null) {
            eventHandler.onDestroy();
        }
    }

    public void onStartScroll() {
        if (eventHandler != null) {
            eventHandler.onStartScroll();
        }
    }

    public void onStopScroll() {
        if (eventHandler != null) {
            eventHandler.onStopScroll();
        }
    }
}
