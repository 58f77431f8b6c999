package com.alibaba.android.dingtalkbase.widgets;

import java.util.Map;

public class CommentInputPanelWrapper {

    public static interface CommentInputPanelListener {
        void inputAt();

        void send(String text, Map<Long, String> map);
    }
}
