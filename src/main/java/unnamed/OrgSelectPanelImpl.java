package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import com.alibaba.android.rimet.realm.interfaces.IOrgSelectPanel;

/** The realm's org switch panel, shown inside the container the screen gives it. */
public final class OrgSelectPanelImpl implements IOrgSelectPanel {
    final Activity activity;
    final ViewGroup container;

    public OrgSelectPanelImpl(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }
}
