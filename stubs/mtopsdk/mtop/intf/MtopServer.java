// Stands in for the MTOP gateway and its servers, in memory: an API answers what was published
// for it; an API with nothing published is not found. Requests are kept as they came.
package mtopsdk.mtop.intf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public final class MtopServer {

    private static final Map<String, byte[]> ANSWERS = new HashMap<>();
    private static final List<Object> REQUESTS = new ArrayList<>();

    private MtopServer() {
    }

    /** From now on the API answers data. */
    public static synchronized void publish(String apiName, byte[] data) {
        ANSWERS.put(apiName, data);
    }

    public static synchronized List<Object> getRequests() {
        return new ArrayList<>(REQUESTS);
    }

    static synchronized MtopResponse handle(String apiName, Object request) {
        REQUESTS.add(request);
        byte[] data = ANSWERS.get(apiName);
        return data == null ? new MtopResponse(MtopResponse.API_NOT_FOUND, null)
                : new MtopResponse(MtopResponse.SUCCESS, data);
    }
}
