package com.alibaba.android.dingtalk.classroom.biz.page.running;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * Running page of the online classroom module, which is not part of this program: an empty page
 * on the classroom activity (the document it would open comes in the arguments).
 */
public class ClassroomRunningFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
