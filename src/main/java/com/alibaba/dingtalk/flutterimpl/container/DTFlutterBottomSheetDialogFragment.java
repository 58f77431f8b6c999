package com.alibaba.dingtalk.flutterimpl.container;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;

public class DTFlutterBottomSheetDialogFragment {

    public static void showFlutterBottomSheet(FragmentActivity p0, String p1, Fragment p2) {
        
    }

    public static boolean dismissFlutterBottomSheet(DingtalkBaseActivity p0) {
        return false;
    }
}
