// Stand-in for the interactive-card engine's card view (the template renderer, not in this
// sample): it shows the card's data as the data center holds it, as plain text, redraws when the
// data center changes that card, and tells its listener its drawn size (dp); a request without a
// card id is reported as an exception. No template is run.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.interactivecard.CardChangeListener;
import com.alibaba.android.dingtalk.interactivecard.CardController;
import com.alibaba.android.dingtalk.interactivecard.CardInfo;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;

public class CardInstance implements CardChangeListener {
    private final TextView view;
    private final CardController.CardEventListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private CardRequestObject request;
    private CardRenderOptions options;

    public CardInstance(Context context, CardController.CardEventListener listener) {
        this.view = new TextView(context);
        this.listener = listener;
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (r - l != or - ol || b - t != ob - ot) {
                reportSize(r - l, b - t);
            }
        });
        CardController.getDataSource().registerListener(this);
    }

    public View getView() {
        return view;
    }

    /** The key of the card this view was made for: its instance id and the business id showing it. */
    public String getCardKey() {
        return request == null ? null : request.cardInstanceId + ":" + request.bizId;
    }

    public void render(CardRequestObject request, CardRenderOptions options) {
        this.request = request;
        this.options = options;
        if (request == null || request.cardInstanceId <= 0) {
            if (listener != null) {
                listener.onException(request == null ? null : request.bizId, 400, "no card id", false);
            }
            return;
        }
        CardInfo info = CardController.getDataSource().getCardInfo(request);
        view.setText(info == null || info.getData() == null ? "" : info.getData());
    }

    @Override
    public void onCardChanged(final CardInfo cardInfo) {
        if (cardInfo != null && request != null && cardInfo.getCardId() == request.cardInstanceId) {
            main.post(() -> view.setText(TextUtils.isEmpty(cardInfo.getData()) ? "" : cardInfo.getData()));
        }
    }

    private void reportSize(int widthPx, int heightPx) {
        if (listener == null) {
            return;
        }
        float density = view.getResources().getDisplayMetrics().density;
        float width = widthPx / density;
        float height = heightPx / density;
        if (listener instanceof CardController.CardEventV2Listener && options != null) {
            ((CardController.CardEventV2Listener) listener).onSizeChanged(options.messageId, width, height);
        } else {
            listener.onSizeChanged(width, height);
        }
    }

    /** The page is gone: stop listening to the data center. */
    public void destroy() {
        CardController.getDataSource().unregisterListener(this);
    }
}
