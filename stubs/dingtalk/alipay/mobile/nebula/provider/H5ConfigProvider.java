// Stands in for the H5 (web/mini-app) container engine: the host's config provider.
package dingtalk.alipay.mobile.nebula.provider;

public interface H5ConfigProvider {
    String getConfig(String key);

    String getConfigWithProcessCache(String key);

    boolean isAliDomains(String url);

    boolean isAlipayDomains(String url);
}
