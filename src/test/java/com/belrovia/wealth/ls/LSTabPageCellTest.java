/*
 * Checks that binding a tab card's bean through the page cell's view holder fills a view pager. It
 * gets one page per tab, takes page titles from the tabs and selects the page index saved in the
 * page model. The model, the bean and a provider holding one container per tab are wired together
 * before binding.
 */
package com.belrovia.wealth.ls;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.belrovia.wealth.ls.core.container.card.LSCardContainer;
import com.belrovia.wealth.ls.core.container.card.biz.tab.page.LSTabBasePageCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.CardContextProvider;
import unnamed.TabCardBeanModel;
import unnamed.TabPageModel;

/** The tab card's pager: binding the card's bean fills it with the tabs' pages. */
@RunWith(RobolectricTestRunner.class)
public class LSTabPageCellTest {

    @Test
    public void bindingTheCardsBeanFillsThePagerAndSelectsTheSavedPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        TabCardBeanModel bean = new TabCardBeanModel();
        bean.tabs = new ArrayList<>();
        for (String id : new String[]{"a", "b"}) {
            TabCardBeanModel.Tab tab = new TabCardBeanModel.Tab();
            tab.id = id;
            tab.title = id;
            bean.tabs.add(tab);
        }
        TabPageModel model = new TabPageModel();
        // The pages mirror the tabs, and currentIndex 1 is the page expected to be selected after
        // binding.
        model.pages = new ArrayList<Object>(bean.tabs);
        model.currentIndex = 1;
        model.setCardBeanModel(bean);
        // One container per tab id, a and b, in tab order.
        CardContextProvider provider = new CardContextProvider("tabs", model,
                Arrays.asList(new LSCardContainer("a", null), new LSCardContainer("b", null)));

        // An empty anonymous subclass creates the holder, with the pager passed as both view
        // arguments.
        new LSTabBasePageCell.LSTabPageViewHolder(pager, pager, provider) {
        }.bindData(0, bean);
        assertEquals(2, pager.getAdapter().getCount());
        // The title of page 1 is tab b's title.
        assertEquals("b", pager.getAdapter().getPageTitle(1));
        assertEquals(1, pager.getCurrentItem());
    }
}
