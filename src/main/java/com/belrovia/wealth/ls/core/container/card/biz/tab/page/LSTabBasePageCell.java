/*
 * A ViewPager-backed base cell for tab cards, where each page is the view of the card container
 * found for that tab's id. The holder's bindData either attaches a new TabPageAdapter on first
 * bind or refreshes the existing one, then selects the page model's current index. The adapter and
 * the holder read the same TabPageModel through the CardContextProvider. The adapter caches view
 * holders in holderMap across rebuilds. Because getItemPosition always returns POSITION_NONE, each
 * notifyDataSetChanged makes the pager destroy and re-instantiate every page, reusing cached
 * holders where it can.
 */
package com.belrovia.wealth.ls.core.container.card.biz.tab.page;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belrovia.wealth.ls.core.container.card.LSCardContainer;
import com.belrovia.wealth.ls.core.container.page.LSViewHolder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import unnamed.BaseCardCell;
import unnamed.CardContextProvider;
import unnamed.CellContext;
import unnamed.ExposerLogger;
import unnamed.TabCardBeanModel;
import unnamed.TabPageModel;

public abstract class LSTabBasePageCell extends BaseCardCell<TabCardBeanModel, CellContext> implements ViewPager.OnPageChangeListener {

    private static final String TAG = "LSTabBasePageCell";

    protected LSTabBasePageCell() {
        super(null);
    }

    /**
     * Holder that owns the ViewPager and the card context whose TabPageModel supplies the bean,
     * the pages and the selected index.
     */
    public static class LSTabPageViewHolder extends LSViewHolder {

        private final ViewPager viewPager;
        private final CardContextProvider cardContext;

        @Override
        public void bindData(int position, Object bean) {
            TabCardBeanModel beanModel = (TabCardBeanModel) bean;

            // Binding only proceeds when the incoming bean equals the model currently held by the
            // card context; any other bean, or null, leaves the pager untouched.
            if (beanModel != null && beanModel.equals(cardContext.getTabPageModel().getCardBeanModel())) {
                TabPageAdapter tabPageAdapter = (TabPageAdapter) viewPager.getAdapter();
                ExposerLogger.info2(TAG, "LSTabPageViewHolder#bindData " + position + ", " + cardContext.getTabPageModel().getCardBeanModel() + " adapter: " + tabPageAdapter);
                // The first bind creates and attaches the adapter, whose first layout instantiates
                // pages. Later binds keep the same adapter and call refresh to rebind cached
                // holders and reset all pages.
                if (tabPageAdapter == null) {
                    tabPageAdapter = new TabPageAdapter(cardContext);
                    viewPager.setAdapter(tabPageAdapter);
                } else {
                    tabPageAdapter.refresh();
                }
                TabPageModel pageModel = cardContext.getTabPageModel();
                int crrPageIndex = pageModel.currentIndex;
                // Runs after the adapter is set or refreshed, so the pager already knows the new
                // page count. For example, currentIndex 2 with three pages selects the third page.
                viewPager.setCurrentItem(crrPageIndex);
                ExposerLogger.info2(TAG, "LSTabPageViewHolder#bindData successed. " + position + ", " + beanModel + " adapter: " + tabPageAdapter + ", crrIndex:" + crrPageIndex);
            }

        }

        protected LSTabPageViewHolder(View itemView, ViewPager viewPager, CardContextProvider cardContext) {
            super(itemView, null);
            this.viewPager = viewPager;
            this.cardContext = cardContext;
        }
    }

    static final class TabPageAdapter extends PagerAdapter {

        private CardContextProvider cardProvider = null;
        /**
         * Cache of created view holders keyed by string; refresh reads it by tab id, and
         * instantiateItem writes it by card type id.
         */
        private Map<String, LSViewHolder> holderMap = new HashMap<>();

        TabPageAdapter(CardContextProvider cardProvider) {
            this.cardProvider = cardProvider;
        }

        final void refresh() {
            TabCardBeanModel beanModel = (TabCardBeanModel) cardProvider.getTabPageModel().getCardBeanModel();
            // With no tabs, every cached holder is dropped, so later pages are created from
            // scratch.
            if (beanModel == null || beanModel.tabs == null || beanModel.tabs.isEmpty()) {
                holderMap.clear();
                return;
            }
            // Works on a copy of the cache keys, and each tab id still present is removed from it.
            // For example, cached {a,b,c} with tabs [a,b] leaves {c}, which is then evicted.
            Set<String> set = new HashSet<>(holderMap.keySet());
            for (int index = 0; index < beanModel.tabs.size(); index++) {
                String tabId = beanModel.tabs.get(index).id;
                LSViewHolder viewHolder = holderMap.get(beanModel.tabs.get(index).id);
                if (viewHolder != null) {
                    LSCardContainer cardContainer = cardProvider.findCardContainer(tabId);
                    if (cardContainer != null) {
                        ExposerLogger.info2(TAG, "#onBindViewHolder " + cardProvider.getCardTypeId());
                        cardContainer.onBindViewHolder(viewHolder, index);
                    } else {
                        // A cached holder whose container can no longer be found is evicted, so
                        // instantiateItem will not reuse it.
                        holderMap.remove(tabId);
                    }
                }
                set.remove(tabId);
            }
            if (!set.isEmpty()) {
                for (String invalidId : set) {
                    holderMap.remove(invalidId);
                }
            }

            // Because getItemPosition returns POSITION_NONE, this makes the pager destroy and
            // re-instantiate every page.
            notifyDataSetChanged();
        }

        @Override
        public final int getCount() {
            TabPageModel pageModel = cardProvider.getTabPageModel();
            // The count follows pageModel.pages, while instantiateItem and getPageTitle index the
            // bean's tabs list with the same position.
            return pageModel.pages.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            ExposerLogger.info2(TAG, "#destroyItem position: " + position);
            // The object is the view that instantiateItem added, so removing it undoes that add.
            container.removeView((View) object);
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            CharSequence title = "";
            TabCardBeanModel beanModel = (TabCardBeanModel) cardProvider.getTabPageModel().getCardBeanModel();
            if (beanModel == null || beanModel.tabs == null || beanModel.tabs.isEmpty()) {
                return title;
            }

            // A position past the end of tabs keeps the empty title instead of throwing.
            if (position < beanModel.tabs.size()) {
                title = beanModel.tabs.get(position).title;
            }

            return title;
        }

        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int position) {
            View itemView = null;
            TabCardBeanModel tabCardBeanModel = (TabCardBeanModel) cardProvider.getTabPageModel().getCardBeanModel();
            if (tabCardBeanModel == null || tabCardBeanModel.tabs == null || tabCardBeanModel.tabs.isEmpty()) {
                // Returns null without adding a view when there are no tabs or no container for
                // the tab.
                return null;
            }
            String id = tabCardBeanModel.tabs.get(position).id;
            LSCardContainer cardContainer = cardProvider.findCardContainer(id);
            if (cardContainer == null) {
                return null;
            }

            ExposerLogger.info2(TAG, "TabPageAdapter#createPage " + position + ", " + cardContainer.getCardTypeId());

            LSViewHolder genericViewHolder;
            if (holderMap.get(id) != null) {
                genericViewHolder = holderMap.get(cardContainer.getCardTypeId());
                ExposerLogger.info2(TAG, "TabPageAdapter#createPage reuseVH " + genericViewHolder);
            } else {
                genericViewHolder = cardContainer.onCreateViewHolder(viewGroup, position);
                holderMap.put(cardContainer.getCardTypeId(), genericViewHolder);
                ExposerLogger.info2(TAG, "TabPageAdapter#createPage createVH " + genericViewHolder);

                TabPageModel pageModel = cardProvider.getTabPageModel();
                // On first creation, a container whose lifeState is below zero is resumed only if
                // this page is the selected one. Off-screen pages are left in their current state.
                if (cardContainer.getLifeController().lifeState < 0 && pageModel.currentIndex == position) {
                    cardContainer.onCardResume();
                }
            }

            // New and reused holders are both rebound, so a reused page shows the current data.
            cardContainer.onBindViewHolder(genericViewHolder, position);
            ExposerLogger.info2(TAG, "TabPageAdapter#createPage #onBindVH " + cardContainer.getCardTypeId());

            itemView = genericViewHolder.itemView;

            viewGroup.addView(itemView);

            return itemView;
        }

        @Override
        public final int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
