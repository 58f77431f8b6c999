// Stands in for the H5 (web/mini-app) container engine: a package's info, with its extended info
// as JSON text.
package dingtalk.alipay.mobile.nebula.appcenter.model;

public class AppInfo {
    public String app_id;
    public String version;
    public String extend_info_jo;
}
