/*
 * Reads the lazy-load component gray flag from an OWT client's session config, reached either
 * directly or through an McsClientInterface; a null anywhere in that chain gives false.
 */
package unnamed;

import com.alibaba.android.mozisdk.mozi.client.McsClientInterface;

import owt.base.OwtSessionConfig;
import owt.conference.api.OwtClient;

public final class OwtClientGrayFlags {

    public static boolean isLazyLoadEnabled(McsClientInterface iInterface) {
        if (iInterface == null) {
            return false;
        }
        // Passes the unwrapped client to the OwtClient overload, so both entry points share the
        // same null handling.
        return isLazyLoadEnabled(iInterface.getClient());
    }

    public static boolean isLazyLoadEnabled(OwtClient owtClient) {
        if (owtClient == null) {
            return false;
        }

        OwtSessionConfig owtSessionConfig = owtClient.getOwtSessionConfig();
        if (owtSessionConfig == null) {
            return false;
        }

        return owtSessionConfig.getProperty(OwtSessionConfig.GrayKey.OPT_LAZY_LOAD_COMPONENT_ENABLE);
    }
}
