package com.alibaba.android.teleconf.fragment;

import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;

/** Base of the meeting module's pages: the app's base page, its layout named by getLayoutId(). */
public abstract class TeleConfBaseFragment extends DingtalkBaseFragment {
}
