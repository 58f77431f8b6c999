package unnamed;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.biz.purchase.ConfBizFunction;

/**
 * A menu entry for a paid function of the conference: it carries the function's tag (e.g. the
 * plan that holds it) as its hint, as the server's business config gives it.
 */
public abstract class BizMenuItem extends AbstractConfMenuItem {

    abstract ConfBizFunction getBizFunction();

    final void applyBizFunctionState(IConfSession session, MenuItemData.Builder builder) {
        builder.menuItem.hint = ConfBizUtils.getDecoratorText(session, getBizFunction());
    }
}
