/*
 * Runs the HTTP client against a one-shot local ServerSocket on a free port, served from a
 * background thread, and collects each result through the Answer callback. The first test checks a
 * post's status, its merged cookies and its echoed body, then uses a port that was just closed to
 * see a connect failure turned into an engine error code, and a GET that answers without a
 * response. The second test reads the request line to check the OPTIONS method name. Each server
 * thread is joined before the asserts, so the socket exchange has ended.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.alimei.eas.jni.EASERRORCODE;
import com.alibaba.alimei.eas.jni.EasException;
import com.alibaba.alimei.eas.jni.EasHttpCallback;
import com.alibaba.alimei.eas.jni.EasHttpMethod;
import com.alibaba.alimei.eas.jni.EasRequest;
import com.alibaba.alimei.eas.jni.EasResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** The Exchange transport posts to the mail server and merges its cookies; failures become engine codes. */
@RunWith(RobolectricTestRunner.class)
public class EasHttpClientTest {

    /**
     * Records whichever callback fires. Both success and failure set answered, so a test can tell
     * the client replied even when there is no response; progress is ignored.
     */
    static final class Answer implements EasHttpCallback {
        EasResponse response;
        EasException exception;
        boolean answered;

        @Override
        public void onSuccess(EasResponse response) {
            this.response = response;
            answered = true;
        }

        @Override
        public void onException(EasException exception) {
            this.exception = exception;
            answered = true;
        }

        @Override
        public void onProgress(long total, long done) {
        }
    }

    private static EasRequest post(int port) {
        EasRequest request = new EasRequest();
        // Builds a sync-style post with a wbxml content type to a local path; the caller supplies
        // the port.
        request.url = "http://localhost:" + port + "/Microsoft-Server-ActiveSync";
        request.method = EasHttpMethod.POST;
        request.headers = Collections.singletonMap("Content-Type", "application/vnd.ms-sync.wbxml");
        // Four body bytes; the server echoes back exactly four, so the response body must equal
        // these.
        request.body = new byte[]{3, 1, 106, 0};
        request.connectionTimeout = 5;
        request.rwTimeout = 5;
        return request;
    }

    @Test
    public void postsMergeCookiesAndFailuresBecomeEngineCodes() throws Exception {
        // a mail server that answers one post with two cookies and the posted body
        try (final ServerSocket server = new ServerSocket(0)) {
            Thread thread = new Thread(() -> {
                try (java.net.Socket socket = server.accept()) {
                    java.io.BufferedInputStream in = new java.io.BufferedInputStream(socket.getInputStream());
                    StringBuilder head = new StringBuilder();
                    // Reads byte by byte up to the blank line that ends the headers, then exactly
                    // four body bytes, which is the length of the request body.
                    while (!head.toString().endsWith("\r\n\r\n")) {
                        head.append((char) in.read());
                    }
                    byte[] sent = new byte[4];
                    for (int i = 0; i < sent.length; i++) {
                        sent[i] = (byte) in.read();
                    }
                    java.io.OutputStream out = socket.getOutputStream();
                    // Two Set-Cookie headers; Content-Length 4 and Connection close let the client
                    // read the whole body and then stop.
                    out.write(("HTTP/1.1 200 OK\r\nSet-Cookie: a=1; Path=/\r\nSet-Cookie: b=2\r\nContent-Length: 4\r\n"
                            + "Connection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                    out.write(sent);
                    out.flush();
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
            });
            thread.start();
            Answer answer = new Answer();
            new EasHttpClientImpl().doPost(post(server.getLocalPort()), answer);
            // Waits for the server thread to end before checking the answer.
            thread.join();
            assertEquals(200, answer.response.statusCode);
            // The two cookies are joined into one header value as name=value pairs, each ending in
            // ";", with the Path attribute left out: "a=1;b=2;".
            assertEquals("a=1;b=2;", answer.response.headers.get("Set-Cookie"));
            assertArrayEquals(new byte[]{3, 1, 106, 0}, answer.response.body);
        }

        int closedPort;
        // Opens a socket on a free port and closes it at once, so the port is known but nothing
        // listens there.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Answer refused = new Answer();
        new EasHttpClientImpl().doPost(post(closedPort), refused);
        // A refused connection on that port is reported as the connect-timeout engine code.
        assertEquals(EASERRORCODE.EAS_NET_CONNECT_TIMEOUT_ERROR, refused.exception.errorCode);

        Answer get = new Answer();
        // A GET to the same closed port still calls back, but it sets no response.
        new EasHttpClientImpl().doGet(post(closedPort), get);
        assertTrue(get.answered);
        assertNull(get.response);
    }

    @Test
    public void optionsGoOutUnderTheUpperCaseMethodName() throws Exception {
        try (final ServerSocket server = new ServerSocket(0)) {
            // The server thread fills this builder, and the test reads it only after join, which
            // makes its contents visible to the test thread.
            final StringBuilder head = new StringBuilder();
            Thread thread = new Thread(() -> {
                try (java.net.Socket socket = server.accept()) {
                    java.io.InputStream in = socket.getInputStream();
                    while (!head.toString().endsWith("\r\n\r\n")) {
                        head.append((char) in.read());
                    }
                    socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n")
                            .getBytes(StandardCharsets.US_ASCII));
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
            });
            thread.start();
            EasRequest request = post(server.getLocalPort());
            request.method = EasHttpMethod.OPTIONS;
            // The headers are replaced by the protocol-version header alone.
            request.headers = Collections.singletonMap("MS-ASProtocolVersion", "14.1");
            Answer answer = new Answer();
            new EasHttpClientImpl().doOptions(request, answer);
            thread.join();
            // The request line must begin with the upper-case method name, then the path and a
            // space.
            assertTrue(head.toString(), head.toString().startsWith("OPTIONS /Microsoft-Server-ActiveSync "));
            assertEquals(200, answer.response.statusCode);
        }
    }
}
