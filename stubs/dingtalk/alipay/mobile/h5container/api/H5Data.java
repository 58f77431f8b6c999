// Stands in for the H5 (web/mini-app) container engine: a session's key-value data.
package dingtalk.alipay.mobile.h5container.api;

public interface H5Data {
    void set(String key, String value);

    String get(String key);
}
