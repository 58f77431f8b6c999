/*
 * Settings menu entry for fetching the staff id. A click calls the host's native API for main
 * organization info, reads staffId from the map result, encrypts it with RsaUtils and passes the
 * ciphertext to NetWorkCallUtil's getIDPToken. The host context must already be attached to
 * BundleApp, since onClick reads all its services from it. Logged messages record only whether a
 * value is null, never the value itself.
 */
package unnamed;

import android.view.View;

import com.alibaba.android.dingtalk.extension.action.MenuObject;
import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.dingtalk.extension.api.ApiResponse;
import com.alibaba.android.dingtalk.extension.service.LogService;
import com.alibaba.android.dingtalk.extension.service.NativeApiService;
import com.alibaba.android.dingtalk.openapi.user.extensionpoint.EpSettingMenu;
import com.alibaba.android.dingtalk.openapi.user.model.SettingMenuObject;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.ixvifen.countrygarden.http.NetWorkCallUtil;
import com.ixvifen.countrygarden.utils.RsaUtils;

import java.util.Map;

@RegisterPlugin(groups = {"bamcountrygardenbundle"} , value = "getstaff_menu")
public class GetStaffIdMenu extends EpSettingMenu {

    @Override
    public MenuObject getMenuObject() {
        // Delegates to the settings menu accessor, so both return a fresh object with the same
        // title.
        return getSettingMenuObject();
    }

    @Override
    public final SettingMenuObject getSettingMenuObject() {
        SettingMenuObject menuObject = new SettingMenuObject();
        menuObject.title = "获取StaffID";
        return menuObject;
    }


    @Override
    public final void setSettingContext(SettingContext context) {
    }

    @Override
    public void bindData(Object data) {
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public void onClick(View view) {


        NativeApiService nativeApiService = BundleApp.getHostContext().getService(NativeApiService.class);

        ApiRequest request = new ApiRequest();
        request.apiName = "dd.user.getMainRealmOrgInfo";
        request.bundleId = "bamcountrygardenbundle";

        // The result arrives through the callback, so onClick returns before the staff id is
        // known.
        nativeApiService.invokeAsync(request, new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                ApiResponse result = (ApiResponse) o;
                // A null or unsuccessful response ends here with no log line.
                if (result != null  && result.isSuccess()) {
                    Map<String, String> mapResult = result.getMapResult();
                    if (mapResult != null) {
                        String staffId = mapResult.get("staffId");
                        BundleApp.getHostContext().getService(LogService.class).warning("samplebundlelog","get staffId："+(staffId == null ? "null" : "***"));

                        // The key string is passed inline, and only the encrypted value, not the
                        // raw staff id, goes on to the token request.
                        String encrypt = RsaUtils.encrypt(staffId, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCpBoPwKBH+o05XPFFargcYc4fXLd2l5JPUhjOw3UWjtA78/CkAoB805BTl5M2NQgPlHxmYc6cwLfd0ySaRvBaV1C0csK45dbQxCATdANraVnH8mn+7+36gKrm4sImJcAoOyV+w2mfHGstijbIJepO2vwYAt8ZBhAc1imBGRkFt7wIDAQAB");

                        BundleApp.getHostContext().getService(LogService.class).warning("samplebundlelog","get encrypt staffId："+(encrypt == null ? "null" : "***"));

                        NetWorkCallUtil.Builder().getIDPToken(encrypt);
                    } else {
                        BundleApp.getHostContext().getService(LogService.class).warning("samplebundlelog","get mapResult null");

                    }
                }
            }

            @Override
            public void onException(String code, String reason) {
                // Failures of the native call are only logged with their code and reason; no retry
                // happens.
                BundleApp.getHostContext().getService(LogService.class).warning("samplebundlelog","onException："+code+","+reason);
            }
        });
    }

}
