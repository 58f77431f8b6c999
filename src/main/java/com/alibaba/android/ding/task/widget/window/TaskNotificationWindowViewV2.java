package com.alibaba.android.ding.task.widget.window;

import android.content.Context;
import android.text.TextUtils;

/**
 * The newer task notification window: the source and extra text under the group title, and a
 * second close path (its "ignore" button) that calls the secondary dismiss listener.
 */
public class TaskNotificationWindowViewV2 extends TaskNotificationWindowView {

    public TaskNotificationWindowViewV2(Context context) {
        super(context);
    }

    @Override
    protected void addGroupLines(TaskNotificationWindowRenderInfo info) {
        for (String line : new String[] {info.groupTitle, info.extraText}) {
            if (!TextUtils.isEmpty(line)) {
                addText(line);
            }
        }
    }

    @Override
    public void setContent(TaskNotificationWindowRenderInfo info) {
        super.setContent(info);
        addClose(info.secondaryDismissListener, getContext().getString(android.R.string.cancel));
    }
}
