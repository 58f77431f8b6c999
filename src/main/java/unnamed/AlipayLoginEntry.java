package unnamed;

import android.app.Activity;
import android.view.View;

/** The Alipay login button of a login page: shown only when the Alipay SDK can be used. */
public final class AlipayLoginEntry {

    final Activity activity;
    AlipayLoginPresenter presenter;

    public AlipayLoginEntry(Activity activity) {
        this.activity = activity;
    }

    public void canShowLoginEntry(View button) {
        boolean available = presenter != null && presenter.isAlipayAvailable();
        ViewUtils.setVisibility(button, available ? View.VISIBLE : View.GONE);
    }
}
