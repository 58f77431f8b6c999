/*
 * Download task that fetches url synchronously with the shared OkHttp client, streams the body
 * into a local file through LocalResManager, and wraps the saved model in a Result.
 */
package unnamed;

import com.alibaba.lightapp.runtime.miniapp.model.LocalResModel;
import com.alibaba.lightapp.runtime.miniapp.res.LocalResManager;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

/** Downloads an http(s) url into a local file. */
public class HttpDownloadTask extends DownloadTask {

    @Override
    protected Object execute() throws IOException {
        Request request = new Request.Builder().url(url).build();
        // try-with-resources closes the response, and below it the body stream, even when an
        // exception is thrown.
        try (Response response = HttpClientProvider.getInstance().client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                // A non-2xx status or missing body becomes an IOException carrying the code, for
                // example "http 404".
                throw new IOException("http " + response.code());
            }
            try (InputStream in = response.body().byteStream()) {
                LocalResModel model = LocalResManager.saveFile(in, null, LocalResManager.FileType.OTHER);
                // A null save result becomes an IOException, so a Result is returned only when the
                // file was saved.
                if (model == null) {
                    throw new IOException("save failed");
                }
                return new Result(model);
            }
        }
    }
}
