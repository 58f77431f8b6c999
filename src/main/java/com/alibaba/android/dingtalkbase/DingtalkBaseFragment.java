package com.alibaba.android.dingtalkbase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Map;

/**
 * Base of the app's fragments: its arguments at hand, its layout from getLayoutId(), the host's
 * loading dialog, and the page name, spm and args that page tracking reads.
 */
public class DingtalkBaseFragment extends Fragment {

    /** The arguments, never null once onCreate has run. */
    protected Bundle fragmentArgs;

    /** The view onCreateView inflated (subclasses read it under either name). */
    protected View mFragmentView;
    protected View mRootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentArgs = getArguments() != null ? getArguments() : new Bundle();
    }

    /** The layout onCreateView inflates; 0 for none. */
    public int getLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutId() != 0 ? getLayoutId() : getLayoutResId() != 0 ? getLayoutResId() : getLayoutRes();
        mFragmentView = layoutId != 0 ? inflater.inflate(layoutId, container, false) : null;
        mRootView = mFragmentView;
        return mFragmentView;
    }

    /** Whether the fragment took the back press. */
    public boolean onBackPressed() {
        return false;
    }

    public void showLoadingDialog() {
        FragmentActivity activity = getActivity();
        if (activity instanceof DingtalkBaseActivity) {
            ((DingtalkBaseActivity) activity).showLoadingDialog();
        }
    }

    public void dismissLoadingDialog() {
        FragmentActivity activity = getActivity();
        if (activity instanceof DingtalkBaseActivity) {
            ((DingtalkBaseActivity) activity).dismissLoadingDialog();
        }
    }

    public String getPageName() {
        return null;
    }

    public String getPageSpmCnt() {
        return null;
    }

    public Map<String, String> getPageArgs() {
        return null;
    }

    /** The layout onCreateView inflates when getLayoutId() names none; 0 for none. */
    protected int getLayoutResId() {
        return 0;
    }

    /** The layout onCreateView inflates when neither getLayoutId() nor getLayoutResId() names one; 0 for none. */
    public int getLayoutRes() {
        return 0;
    }

    /** Whether the fragment is detached or its activity is gone, so its views may not be touched. */
    public boolean isFragmentInvalid() {
        return !unnamed.ActivityUtils.isFragmentValid(this);
    }
}
