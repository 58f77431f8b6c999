/*
 * Wraps the server's link string in a JoinLinkResult and passes it to the listener, or passes on
 * the error code and reason unchanged.
 */
package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

/** Turns the server's join link into the API's result. */
public final class SharePayGroupJoinLinkHandler extends ApiRequestHandler<String> {
    private final ApiEventListener<JoinLinkResult> listener;

    public SharePayGroupJoinLinkHandler(ApiEventListener<JoinLinkResult> listener, Object owner) {
        super(null);
        this.listener = listener;
    }

    @Override
    public void onSuccess(String link) {
        // A null link is still wrapped and delivered, as a result whose joinLink is null.
        JoinLinkResult result = new JoinLinkResult();
        result.joinLink = link;
        ApiEventNotifier.notifyDataReceived(listener, result);
    }

    @Override
    public void onException(String code, String reason) {
        ApiEventNotifier.notifyException(listener, code, reason);
    }
}
