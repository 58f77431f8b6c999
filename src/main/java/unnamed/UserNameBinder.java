package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalkbase.widgets.PersonStatusView;
import com.alibaba.android.dingtalkim.base.model.PersonStatusShowParamObject;

/** Shows a person's status beside the name: the status text, hidden when there is none. */
public final class UserNameBinder {

    private UserNameBinder() {
    }

    public static void bind(PersonStatusView view, PersonStatusShowParamObject param) {
        if (view == null) {
            return;
        }
        if (param == null || TextUtils.isEmpty(param.status)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setText(param.status);
        view.setVisibility(View.VISIBLE);
    }
}
