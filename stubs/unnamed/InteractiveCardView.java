// Stand-in for the interactive-card engine's pinned-box card view (the template and mini-widget
// renderer, not in this sample): a CardInstance rendered with box parameters; no mini widget runs,
// so miniWidget stays null.
package unnamed;

import android.content.Context;

import com.alibaba.android.dingtalk.interactivecard.CardController;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;
import com.alibaba.lightapp.runtime.miniapp.IMiniWidget;

public class InteractiveCardView extends CardInstance {
    public IMiniWidget miniWidget;

    public InteractiveCardView(Context context, CardController.CardEventListener listener) {
        super(context, listener);
    }

    public void renderCard(CardRequestObject request, CardRenderParams params) {
        render(request, params);
    }
}
