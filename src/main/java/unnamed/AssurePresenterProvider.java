/*
 * Returns the AssurePresenter registered with ServiceManager, or null while assure search is
 * switched off, so every caller has to null-check the result.
 */
package unnamed;

import com.alibaba.android.search.assure.IAssureSearchPresenter;
import com.alibaba.android.search.impls.SearchInterfaceImpl;

public final class AssurePresenterProvider {
    private AssurePresenterProvider() {}

    public static synchronized IAssureSearchPresenter getAssurePresenter() {
        if (!SearchInterfaceImpl.getInstance().isAssureSearchEnabled()) {
            return null;
        }
        return ServiceManager.getInstance().getService(AssurePresenter.class);
    }
}
