package unnamed;

import com.alibaba.android.dingtalkbase.tools.DDPopupWindowManager;

/** Holds the rule that says whether the app's popups may show now. */
public final class PopupWindowHolder {
    private static final PopupWindowHolder INSTANCE = new PopupWindowHolder();

    public DDPopupWindowManager.ShowDelegate showDelegate;

    public static PopupWindowHolder getInstance() {
        return INSTANCE;
    }
}
