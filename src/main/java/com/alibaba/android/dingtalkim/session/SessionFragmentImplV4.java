package com.alibaba.android.dingtalkim.session;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.rimet.R;
import com.alibaba.dingtalk.im.openservice.extensionpoint.EpHomeEntrance;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.CategoryServiceV2;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.category.CategoryObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.AllSessionCategory;
import unnamed.BaseEntrancePlugin;
import unnamed.CategoryTitles;
import unnamed.ConversationPage;
import unnamed.OrgSessionCategory;
import unnamed.SessionPage;

/**
 * The home screen's conversation list page: its top bar ("kit bar") shows the visible entrances
 * (alerts, calendar, documents, service desk...), one title each; under it the categories' bar
 * and the pager that shows one category's page at a time (all conversations first).
 */
public class SessionFragmentImplV4 extends Fragment {
    /** The organisation category's id. */
    private static final long CATEGORY_ORG = 9L;

    public List<EpHomeEntrance> kitBarData = new ArrayList<>();
    private LinearLayout kitBar;
    private LinearLayout categoryBar;
    private FrameLayout pageHolder;
    private final SessionPage.PageContext pageContext = new SessionPage.PageContext();
    private ConversationPage currentPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        kitBar = new LinearLayout(inflater.getContext());
        root.addView(kitBar);
        HorizontalScrollView categoryScroll = new HorizontalScrollView(inflater.getContext());
        categoryBar = new LinearLayout(inflater.getContext());
        categoryScroll.addView(categoryBar);
        root.addView(categoryScroll);
        pageHolder = new FrameLayout(inflater.getContext());
        root.addView(pageHolder, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        refreshKitBar(kitBarData);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showCategory(null);
        loadCategories();
    }

    @Override
    public void onDestroyView() {
        if (currentPage != null) {
            currentPage.onPageHidden(0);
            currentPage.onDestroy();
            currentPage = null;
        }
        super.onDestroyView();
    }

    /** Shows the visible entrances of the data in the top bar. */
    public void refreshKitBar(List<EpHomeEntrance> data) {
        kitBarData = data == null ? new ArrayList<EpHomeEntrance>() : data;
        if (kitBar == null) {
            return;
        }
        kitBar.removeAllViews();
        for (EpHomeEntrance entrance : kitBarData) {
            if (entrance instanceof BaseEntrancePlugin && entrance.isVisible()) {
                TextView item = new TextView(kitBar.getContext());
                item.setText(((BaseEntrancePlugin) entrance).getEntranceItem().title);
                item.setPadding(16, 8, 16, 8);
                kitBar.addView(item);
            }
        }
        kitBar.setVisibility(kitBar.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /** The categories' bar: all conversations, then the user's categories in their order. */
    private void loadCategories() {
        IMEngine.getIMService(CategoryServiceV2.class).listCategory(false, true, new Callback<List<CategoryObject>>() {
            @Override
            public void onSuccess(List<CategoryObject> categories) {
                showCategoryBar(categories);
            }

            @Override
            public void onException(String code, String reason) {
                showCategoryBar(null);
            }

            @Override
            public void onProgress(List<CategoryObject> data, int progress) {
            }
        });
    }

    private void showCategoryBar(final List<CategoryObject> categories) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (categoryBar == null) {
                    return;
                }
                categoryBar.removeAllViews();
                addCategoryButton(getString(R.string.im_session_category_all), null);
                if (categories != null) {
                    for (CategoryObject category : categories) {
                        String title = category.type == 0 ? category.title : CategoryTitles.getCategoryTitle(category.id);
                        addCategoryButton(title == null || title.isEmpty() ? category.title : title, category);
                    }
                }
            }
        });
    }

    private void addCategoryButton(String title, final CategoryObject category) {
        TextView button = new TextView(categoryBar.getContext());
        button.setText(title);
        button.setPadding(16, 8, 16, 8);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategory(category);
            }
        });
        categoryBar.addView(button);
    }

    /** The pager turns to the category's page (null: all conversations); the old page is released. */
    public ConversationPage showCategory(CategoryObject category) {
        if (currentPage != null) {
            currentPage.onPageHidden(0);
            currentPage.onDestroy();
        }
        ConversationPage page;
        if (category == null) {
            page = new AllSessionCategory(null, null);
        } else if (category.id == CATEGORY_ORG) {
            page = new OrgSessionCategory(category, null);
        } else {
            page = new ConversationPage(category, null);
        }
        page.setPageContext(pageContext);
        page.attachActivity(getActivity());
        pageHolder.removeAllViews();
        pageHolder.addView(page.getRecyclerView(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        page.onVisibilityChanged(0);
        currentPage = page;
        return page;
    }

    public ConversationPage getCurrentPage() {
        return currentPage;
    }
}
