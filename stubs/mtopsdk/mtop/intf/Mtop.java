// Stands in for the MTOP gateway SDK's entry: one instance per app key, building requests that
// the in-memory gateway (MtopServer) answers.
package mtopsdk.mtop.intf;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Mtop {
    private static final Map<String, Mtop> INSTANCES = new HashMap<>();

    private final String appKey;

    private Mtop(String appKey) {
        this.appKey = appKey;
    }

    public static synchronized Mtop instance(Context context, String appKey) {
        Mtop mtop = INSTANCES.get(appKey);
        if (mtop == null) {
            mtop = new Mtop(appKey);
            INSTANCES.put(appKey, mtop);
        }
        return mtop;
    }

    /** A request for the data object, whose API_NAME field names the API. */
    public MtopBuilder build(Object request, String ttid) {
        return new MtopBuilder(request);
    }
}
