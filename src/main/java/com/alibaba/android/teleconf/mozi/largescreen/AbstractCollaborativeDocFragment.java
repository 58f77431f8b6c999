package com.alibaba.android.teleconf.mozi.largescreen;

import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;

/** A shared document's page as the large screen places it. */
public abstract class AbstractCollaborativeDocFragment extends DingtalkBaseFragment implements ICollaborativeDocFragment {
}
