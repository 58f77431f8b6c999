// Stands in for the H5 (web/mini-app) container engine: a node of its page tree that events
// target (service, session or page).
package dingtalk.alipay.mobile.h5container.api;

public interface H5CoreNode {
}
