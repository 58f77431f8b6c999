package unnamed;

import android.content.Context;

import com.alibaba.android.user.utils.Action;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;

/** The organisation certification pages: the page of an organisation's certification. */
public final class OrgAuthNavigator {

    static final String AUTH_URL = "https://qr.app.example/page/org_auth.html";

    private OrgAuthNavigator() {
    }

    /** The address of the organisation's certification page, handed to the action. */
    public static void requestAuthUrl(long orgId, String corpId, boolean fromManage, Action action) {
        if (orgId <= 0 || action == null) {
            return;
        }
        action.done(AUTH_URL + "?orgId=" + orgId + (corpId == null ? "" : "&corpId=" + corpId) + (fromManage ? "&from=manage" : ""));
    }

    public static void requestAuthUrl(long orgId, boolean fromManage, Action action) {
        requestAuthUrl(orgId, null, fromManage, action);
    }

    /** Starts certifying the organisation: its certification page opens. */
    public static void startCertification(long orgId, boolean fromManage, final Action action) {
        requestAuthUrl(orgId, fromManage, new Action() {
            @Override
            public void done(Object url) {
                Context context = AppContextHolder.getInstance().getTopActivity();
                WebViewInterface.getInstance().openUrl(context != null ? context : AppContextHolder.getContext(), (String) url, null);
                if (action != null) {
                    action.onActing();
                }
            }
        });
    }

    /** Opens an address. */
    public interface UrlOpener {
        void open(String url);
    }

    /** The organisation's certification page is handed to the opener. */
    public static void navigateOrgAuth(long orgId, String corpId, boolean fromManage, final UrlOpener opener) {
        if (opener == null) {
            return;
        }
        requestAuthUrl(orgId, corpId, fromManage, new Action() {
            @Override
            public void done(Object url) {
                opener.open((String) url);
            }
        });
    }
}
