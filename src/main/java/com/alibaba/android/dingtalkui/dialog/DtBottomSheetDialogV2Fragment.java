package com.alibaba.android.dingtalkui.dialog;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

/**
 * The second style of action sheet at the bottom of the screen; built and used as
 * {@link DtBottomSheetDialogFragment}.
 */
public class DtBottomSheetDialogV2Fragment extends DtBottomSheetDialogFragment {

    public static class Builder extends DtBottomSheetDialogFragment.Builder {
        public Builder(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager);
        }

        @Override
        protected DtBottomSheetDialogFragment newFragment() {
            return new DtBottomSheetDialogV2Fragment();
        }
    }
}
