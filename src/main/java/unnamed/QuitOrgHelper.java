package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.user.idl.models.HrmEmpWithdrawVPO;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;

/** Opens the page where the user leaves an organisation: the HR server's page when it gave one, else the plain quit page. */
public final class QuitOrgHelper {

    static final String QUIT_ORG_URL = "https://qr.contacts.example/quit_org.html";

    private QuitOrgHelper() {
    }

    public static void showQuitOrgPage(Activity activity, HrmEmpWithdrawVPO withdraw, final long orgId) {
        if (activity == null) {
            return;
        }
        String url = withdraw != null && !StringUtils.isEmpty(withdraw.url) ? withdraw.url : QUIT_ORG_URL;
        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to(url, new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                intent.putExtra("display_enterprise_oid", orgId);
                return intent;
            }
        });
    }
}
