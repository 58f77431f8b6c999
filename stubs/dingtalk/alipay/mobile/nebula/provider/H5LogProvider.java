// Stands in for the H5 (web/mini-app) container engine: the host's behaviour log.
package dingtalk.alipay.mobile.nebula.provider;

public interface H5LogProvider {
    void log(String seedId, String param1, String param2, String param3, String param4);
}
