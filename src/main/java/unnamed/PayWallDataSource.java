/*
 * Keeps the presenter passed at construction in a public final field, which pairs this data source
 * with that presenter.
 */
package unnamed;

import com.alibaba.android.dingtalkbase.widgets.promotion.PayWallWidget;

/** Loads the promotion for a presenter's widget. */
public class PayWallDataSource extends PayWallWidget.PayWallDataSource {

    public final PayWallWidget.PayWallPresenter presenter;

    public PayWallDataSource(PayWallWidget.PayWallPresenter presenter) {
        this.presenter = presenter;
    }
}
