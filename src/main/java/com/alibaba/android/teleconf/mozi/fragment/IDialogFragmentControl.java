package com.alibaba.android.teleconf.mozi.fragment;

/** A dialog fragment holding pages, asked by one of them to close. */
public interface IDialogFragmentControl {
    void dismissDialogFragment();
}
