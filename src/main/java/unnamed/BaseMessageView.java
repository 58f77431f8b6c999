/*
 * Base for message views that hold the Message set through setMessage; the long-click interceptor
 * and the event handler both return false unless a subclass overrides them.
 */
package unnamed;

import com.alibaba.android.dingtalkim.views.InteractiveCardViewContainer;
import com.alibaba.wukong.im.Message;

public abstract class BaseMessageView extends ChatEventBase implements InteractiveCardViewContainer.OnLongClickInterceptor {
    protected Message message;

    public final void setMessage(Message message) {
        this.message = message;
    }

    @Override
    public boolean onInterceptedLongClick() {
        return false;
    }

    @Override
    public boolean onHandEvent(String str, Object[] objArr) {
        return false;
    }
}
