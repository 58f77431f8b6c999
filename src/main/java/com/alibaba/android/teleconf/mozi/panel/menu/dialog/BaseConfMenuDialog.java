/*
 * Shows menu items as a paged grid inside a dialog. Items are cut into pages of at most twelve,
 * each page is a ConfMenuPagerView inside a ViewPager, and a row of dots, one per page, marks the
 * current page. onCreate builds the dots and the pager and fixes the pager's height from
 * getContentHeight. Subclasses supply the item width through getItemWidth and place the window in
 * their show overrides. A tap on any item goes to the caller's listener and then closes the
 * dialog.
 */
package com.alibaba.android.teleconf.mozi.panel.menu.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.dingtalkbase.widgets.dialog.DDDialog;
import com.alibaba.android.teleconf.mozi.panel.menu.ConfMenu;
import com.alibaba.android.teleconf.mozi.panel.menu.view.ConfMenuPagerView;

import java.util.List;

import unnamed.ActivityCasts;
import unnamed.DpUtils;
import unnamed.MenuItemData;
import unnamed.ResourceIds3;
import unnamed.ResourceUtils;

abstract class BaseConfMenuDialog extends DDDialog {

    /** The width of the menu dialog on phone or pad mode */
    protected static final int dialogWidth = DpUtils.dpToPx((Context) null, 375f);

    /** The maximum number of menu items on one page */
    private static final int MAX_PAGE_ITEM_SIZE = 12;

    /**
     * Only called through the wrapper that onCreate builds, which forwards the tap and then
     * dismisses the dialog.
     */
    protected final ConfMenu.OnItemClickListener listener;
    /**
     * Held by reference, not copied, and passed as the same list to MenuPagerAdapter, which slices
     * pages from it on demand.
     */
    protected final List<MenuItemData> items;

    /**
     * Assigned in onCreate, so it stays null until the dialog is first created.
     */
    protected MenuPagerAdapter pagerAdapter;

    public BaseConfMenuDialog(@NonNull Context context,
                              @NonNull List<MenuItemData> items,
                              @NonNull ConfMenu.OnItemClickListener listener) {
        super(context);
        this.items = items;
        this.listener = listener;
    }

    /**
     * Dialog runs this once, on the first show or create call, so a subclass show override finds
     * these views in place after calling super.show.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds3.layout.layout_conf_menu_dialog);
        // Ceiling of size over twelve: 13 items give two pages, 12 give one, and an empty list
        // gives zero, which hides the dots and leaves the pager empty.
        int pageCount = pageCount(items.size());
        ViewGroup indicatorContainer = findViewById(ResourceIds3.id.ll_indicator);
        if (indicatorContainer != null) {
            if (pageCount <= 1) {
                indicatorContainer.setVisibility(View.GONE);
            } else {
                indicatorContainer.setVisibility(View.VISIBLE);
                // The grid padding dimension is reused as the gap between dots, and size is each
                // dot's width and height.
                int padding = getContext().getResources().getDimensionPixelOffset(ResourceIds3.dimen.conf_menu_dialog_recycler_padding);
                int size = getContext().getResources().getDimensionPixelOffset(ResourceIds3.dimen.conf_menu_dialog_indicator_item_size);
                for (int i = 0; i < pageCount; i++) {
                    View indicatorItem = new View(getContext());
                    indicatorItem.setBackground(ResourceUtils.getDrawable(ResourceIds3.drawable.tele_ui_bg_conf_menu_indicator_item));
                    // Only the first dot starts selected, matching the pager's initial page 0.
                    indicatorItem.setSelected(i == 0);
                    ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(size, size);
                    // The first dot gets no left margin, so gaps fall only between dots.
                    layoutParams.leftMargin = i == 0 ? 0 : padding;
                    indicatorContainer.addView(indicatorItem, layoutParams);
                }
            }
        }
        // The wrapper calls the listener before dismissing, so the callback runs while the dialog
        // is still showing. The isShowing check skips dismiss when the dialog is already closed.
        pagerAdapter = new MenuPagerAdapter(getItemWidth(), items, new ConfMenu.OnItemClickListener() {
            @Override
            public void onItemClick(ConfMenu.Menu menu) {
                if (listener != null) {
                    listener.onItemClick(menu);
                }
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        ViewPager viewPager = findViewById(ResourceIds3.id.view_pager_menu);
        if (viewPager != null) {
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (indicatorContainer != null) {
                        // Marks the dot for the new page and clears the rest. With three pages,
                        // moving to page 2 selects dot 2 only.
                        int indicatorEnabled = position == pageCount - 1 ? pageCount - 1 : position;
                        for (int i = 0; i < pageCount; i++) {
                            View child = indicatorContainer.getChildAt(i);
                            // getChildAt returns null for an index past the children actually
                            // added, so a missing dot is skipped.
                            if (child != null) {
                                child.setSelected(i == indicatorEnabled);
                            }
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
            // Fixing the height to the grid height, at most three rows, keeps the pager from
            // growing with the item count.
            layoutParams.height = getContentHeight();
            viewPager.setLayoutParams(layoutParams);
        }
    }

    /**
     * Get the item width of the recyclerview view
     */
    protected abstract int getItemWidth();

    /**
     * Get the contentHeight
     */
    protected final int getContentHeight() {
        int size = items.size();
        // Rows round up at four items per row and are capped at three. For example, 5 items give 2
        // rows, 10 give 3, and 20 still give 3 because later rows move to further pages. With no
        // items the height is just the top and bottom padding.
        int rowCount = size % 4 != 0 ? size / 4 + 1 : size / 4;
        rowCount = Math.min(3, rowCount);
        return 2 * getContext().getResources().getDimensionPixelOffset(ResourceIds3.dimen.conf_menu_dialog_recycler_padding) +
                rowCount * getContext().getResources().getDimensionPixelOffset(ResourceIds3.dimen.conf_menu_dialog_recycler_item_height);
    }

    /**
     * Each page is one ConfMenuPagerView, and the view itself serves as ViewPager's key for that
     * page.
     */
    static final class MenuPagerAdapter extends PagerAdapter {

        /**
         * The menu item data
         */
        private final List<MenuItemData> items;

        /**
         * Conference menu listener, click events on the menu are dispatched through this callback.
         */
        private final ConfMenu.OnItemClickListener listener;

        /**
         * The width of the item
         */
        private final int itemWidth;

        MenuPagerAdapter(int itemWidth,
                         @NonNull List<MenuItemData> items,
                         @NonNull ConfMenu.OnItemClickListener listener) {
            this.itemWidth = itemWidth;
            this.items = items;
            this.listener = listener;
        }

        @Override
        public final int getCount() {
            // Uses the same count as the dialog's dots, so dots and pages stay in step.
            return pageCount(items.size());
        }

        @Override
        public final boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // This holds because instantiateItem returns the added view as its key.
            return view == o;
        }

        @NonNull
        @Override
        public final Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Page position covers indexes from 12 × position up to 12 × (position + 1), clipped
            // to the list end. With 13 items, page 1 holds only index 12. subList is a view backed
            // by items, so items must not be structurally changed while this slice is in use.
            List<MenuItemData> pageItems = items.subList(
                    position * MAX_PAGE_ITEM_SIZE,
                    Math.min((position + 1) * MAX_PAGE_ITEM_SIZE, items.size())
            );
            ConfMenuPagerView view = new ConfMenuPagerView(container.getContext(),
                    itemWidth,
                    pageItems,
                    listener);
            container.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The page is removed only when ActivityCasts.safeCast returns a non-null
            // ConfMenuPagerView; otherwise the container is left unchanged.
            ConfMenuPagerView view = ActivityCasts.safeCast(object, ConfMenuPagerView.class);
            if (view != null) {
                container.removeView(view);
            }
        }
    }

    protected static int pageCount(int size) {
        // Ceiling division without floating point: 24 gives 2 and 25 gives 3.
        int pageCount = size % MAX_PAGE_ITEM_SIZE != 0 ? size / MAX_PAGE_ITEM_SIZE + 1 : size / MAX_PAGE_ITEM_SIZE;
        return pageCount;
    }
}
