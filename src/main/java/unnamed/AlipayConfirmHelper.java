package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.user.identify.models.AlipayConfirmObject;
import com.alibaba.android.user.identify.tasks.IdentifyBaseTask;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;

/**
 * Opens the account pages that are reached from the login and contact pages (registration,
 * student and OIDC login, report loss, QR code, status editor) and shows the Alipay
 * confirmation of an Alipay login.
 */
public final class AlipayConfirmHelper {

    static final String HOST = "https://qr.app.example/page/";

    private AlipayConfirmHelper() {
    }

    private static void to(Activity activity, String url, IntentRewriter rewriter) {
        if (ActivityUtils.isActivityAlive(activity)) {
            ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to(url, rewriter);
        }
    }

    private static IntentRewriter phoneExtras(final String phone, final String areaCode) {
        return new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                intent.putExtra("phone", phone);
                intent.putExtra("areaCode", areaCode);
                return intent;
            }
        };
    }

    /** A web address opens as given; otherwise registration opens for the number and area code. */
    public static void open(Activity activity, String phoneOrUrl, String areaCode) {
        if (phoneOrUrl != null && phoneOrUrl.startsWith("http")) {
            to(activity, phoneOrUrl, null);
        } else {
            to(activity, HOST + "register.html", phoneExtras(phoneOrUrl, areaCode));
        }
    }

    public static void openLegacy(Activity activity, String phone, String areaCode) {
        to(activity, HOST + "register_legacy.html", phoneExtras(phone, areaCode));
    }

    public static void openStudentLogin(Activity activity) {
        to(activity, HOST + "student_login.html", null);
    }

    public static void openOidcLogin(Activity activity) {
        to(activity, HOST + "oidc_login.html", null);
    }

    public static void openReportLoss(Activity activity) {
        to(activity, HOST + "report_loss.html", null);
    }

    public static void openContactEntry(Activity activity) {
        to(activity, HOST + "contact_entry.html", null);
    }

    public static void openMyQrCode(Activity activity) {
        to(activity, HOST + "my_qrcode.html", null);
    }

    public static void openMyQrCodeV2(Activity activity) {
        to(activity, HOST + "my_qrcode_v2.html", null);
    }

    public static void openStatusEditor(Activity activity) {
        to(activity, HOST + "status_editor.html", null);
    }

    /** Alipay login from a login page's more list. */
    public static void start(Activity activity) {
        AlipayIdentifyTask task = new AlipayIdentifyTask(activity, "login");
        task.params = new IdentifyBaseTask.Params("", null, "pwd_alipay");
        new IdentifyPresenterImpl(new AlipayIdentifyView(activity), task).identifyByAlipay();
    }

    /** The Alipay account must be confirmed; with bind the user is asked to bind it to the account. */
    public static void showConfirmDialog(Activity activity, AlipayConfirmObject confirm, boolean bind) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        new DDAppCompatAlertDialog.Builder(activity)
                .setMessage(bind ? ResourceIds4.StringResources.dt_login_alipay_confirm_bind : ResourceIds4.StringResources.dt_login_alipay_confirm)
                .setPositiveButton(ResourceIds4.StringResources.sure, null)
                .show();
    }

    /** A tip about the Alipay account; with bind it tells that the account was bound. */
    public static void showConfirmTip(Activity activity, AlipayConfirmObject confirm, boolean bind) {
        if (ActivityUtils.isActivityAlive(activity)) {
            ActivityUtils.showToast(activity.getString(bind ? ResourceIds4.StringResources.dt_login_alipay_confirm_bind : ResourceIds4.StringResources.dt_login_alipay_confirm));
        }
    }

}
