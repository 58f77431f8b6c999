package com.alibaba.android.teleconf.mozi.fragment;

import com.alibaba.dingtalk.moban.interfaces.IShareDialogAction;

/**
 * The conference's member-management dialog of the earlier layout (the program opens
 * TeleConfManageDialogFragmentV4). Only its share-dialog slot is reached here.
 */
public class TeleConfManageDialogFragment {

    /** The slot through which the dialog gets the action of its share dialog. */
    public interface ShareDialogSlot {
        IShareDialogAction getShareDialogAction();
    }
}
