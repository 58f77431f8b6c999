package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.ding.base.objects.DingCreateInfo;

/** The intent that opens the event creation page with what the new event starts with. */
public final class CreateIntentBuilder {
    public static final String ACTION_CREATE = "com.workapp.calendar.create_action";
    public static final String EXTRA_CREATE_INFO = "create_info";

    private CreateIntentBuilder() {
    }

    public static Intent build(Activity activity, DingCreateInfo createInfo) {
        Intent intent = new Intent(ACTION_CREATE);
        intent.setPackage(activity.getPackageName());
        intent.putExtra(EXTRA_CREATE_INFO, createInfo);
        return intent;
    }
}
