package unnamed;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.dingtalkbase.widgets.promotion.PayWallWidget;

/** Shows a loaded promotion in its widget, in the host screen. */
public class PayWallPresenter extends PayWallWidget.PayWallPresenter {

    public final AppCompatActivity host;
    public final PayWallWidget widget;

    public PayWallPresenter(AppCompatActivity host, PayWallWidget widget) {
        this.host = host;
        this.widget = widget;
    }
}
