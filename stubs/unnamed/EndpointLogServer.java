// Stand-in for the log server's upload-report call: it keeps the reports it is sent and answers
// each one with its URL.
package unnamed;

import com.alibaba.android.holmes.loghub.client.HolmesEndpointLogUploadService;
import com.alibaba.android.holmes.loghub.models.EndpointLogRequest;
import com.alibaba.android.holmes.loghub.models.EndpointLogResponse;
import com.alibaba.wukong.Callback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EndpointLogServer implements HolmesEndpointLogUploadService {

    /** The reports received, oldest first. */
    public static final List<EndpointLogRequest> REPORTS = new CopyOnWriteArrayList<>();

    /** A report without a URL fails with 400; otherwise it is kept and answered. */
    @Override
    public void logUpload(EndpointLogRequest request, Callback<EndpointLogResponse> callback) {
        if (request == null || request.url == null || request.url.isEmpty()) {
            if (callback != null) {
                callback.onException("400", "no log url");
            }
            return;
        }
        REPORTS.add(request);
        EndpointLogResponse response = new EndpointLogResponse();
        response.success = true;
        response.url = request.url;
        if (callback != null) {
            callback.onSuccess(response);
        }
    }
}
