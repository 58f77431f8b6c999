package com.alibaba.android.teleconf.mozi.largescreen;

/** Makes the page of a meeting's shared document (registered as a bean by the running page). */
public interface ICollaborativeDocFragmentFactory {
    AbstractCollaborativeDocFragment createCollaborativeDocFragment();
}
