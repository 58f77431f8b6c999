// Stands in for the H5 (web/mini-app) container engine: access to its service.
package dingtalk.alipay.mobile.nebula.util;

import dingtalk.alipay.mobile.h5container.service.H5Service;

public final class H5ServiceUtils {
    private H5ServiceUtils() {
    }

    public static H5Service getH5Service() {
        return (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
    }
}
