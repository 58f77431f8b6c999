/*
 * Builds a bare container in code and shows one settings page in it at a time, each enterSetting
 * call replacing the last. Without a positive id it opens the page in create mode at once. With
 * one, it loads the category from the category service and opens the page in edit mode for it, or
 * shows the error and closes if the load fails.
 */
package com.alibaba.android.dingtalkim.categoryv2;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.CategoryServiceV2;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.category.CategoryObject;

import unnamed.ActivityUtils;

/**
 * The category settings screen: creates a category, or edits the one whose id it is opened with
 * (extra "category_id"), and closes when the page goes back to the settings.
 */
public class CategorySettingActivity extends FragmentActivity implements BaseCategoryFragment.IView {

    public static final String EXTRA_CATEGORY_ID = "category_id";

    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        // A container made in code has no id, and the fragment replace in enterSetting needs one
        // to find it.
        container.setId(android.R.id.content + 1);
        setContentView(container);
        long categoryId = getIntent().getLongExtra(EXTRA_CATEGORY_ID, 0L);
        // A missing extra reads as 0, so an absent, zero or negative id all mean create.
        if (categoryId <= 0) {
            enterSetting(null, EditOrCreateCategoryFragment.Type.CREATE);
            return;
        }
        IMEngine.getIMService(CategoryServiceV2.class).getCategoryById(categoryId, new Callback<CategoryObject>() {
            @Override
            public void onSuccess(final CategoryObject category) {
                // The load answers later; if the activity is no longer alive by then, no page is
                // added.
                if (!ActivityUtils.isActivityAlive(CategorySettingActivity.this)) {
                    return;
                }
                enterSetting(new BaseCategoryFragment.ISettingTabApp() {
                    @Override
                    public String getTitle() {
                        return category.title;
                    }

                    @Override
                    public CategoryObject getCategory() {
                        return category;
                    }
                }, EditOrCreateCategoryFragment.Type.EDIT);
            }

            @Override
            public void onException(String code, String reason) {
                ActivityUtils.showErrorToast(code, reason);
                // Edit mode has no category to show, so the screen closes.
                finish();
            }

            @Override
            public void onProgress(CategoryObject data, int progress) {
            }
        });
    }

    @Override
    public void enterSetting(BaseCategoryFragment.ISettingTabApp settingTab, EditOrCreateCategoryFragment.Type type) {
        // A null mode is the page asking to go back, and from here that ends the screen.
        if (type == null) {
            finish();
            return;
        }
        EditOrCreateCategoryFragment fragment = EditOrCreateCategoryFragment.newInstance(type, this);
        // Set after newInstance and before the synchronous commit, so the page has it before any
        // of its lifecycle callbacks run.
        fragment.settingTab = settingTab;
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commitNowAllowingStateLoss();
    }
}
