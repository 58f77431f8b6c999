package com.alibaba.android.dingtalkim.categoryv2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.wukong.im.category.CategoryObject;

/** A page of the category settings: its layout, set up once the view exists. */
public abstract class BaseCategoryFragment extends Fragment {

    /** The category settings screen that shows the pages. */
    public interface IView {
        /** Shows the page for the category (tab) in the mode; null and null go back to the settings. */
        void enterSetting(ISettingTabApp settingTab, EditOrCreateCategoryFragment.Type type);
    }

    /** A category as its settings page shows it. */
    public interface ISettingTabApp {
        String getTitle();

        CategoryObject getCategory();
    }

    public abstract int getLayoutId();

    public abstract void initViews(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }
}
