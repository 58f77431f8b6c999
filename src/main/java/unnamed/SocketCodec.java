/*
 * Frames projector messages over a stream. write turns a SocketRequest into JSON, prefixes its
 * UTF-8 byte count as a big-endian int, and flushes. read takes the count, reads exactly that many
 * bytes and rebuilds the request. The payload is decoded by type: type 5 becomes a
 * DeviceInfoModel, and any other type becomes a string.
 */
package unnamed;

import com.alibaba.android.projection.idl.model.DeviceInfoModel;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes and reads projector messages: a 4-byte length, then the message as UTF-8 JSON
 * {"type":n,"payload":...}. A read device info (type 5) takes its model; other answers are text.
 */
public final class SocketCodec {
    private static final Gson GSON = new Gson();

    private SocketCodec() {
    }

    public static void write(SocketRequest request, OutputStream out) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("type", request.type);
        // A null payload leaves out the "payload" key; read then sees it as missing and gives a
        // null payload.
        if (request.payload != null) {
            json.add("payload", GSON.toJsonTree(request.payload));
        }
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        DataOutputStream data = new DataOutputStream(out);
        // DataOutputStream writes the length as 4 big-endian bytes, which is the count that read
        // expects first.
        data.writeInt(bytes.length);
        data.write(bytes);
        data.flush();
    }

    /** Null when the stream ends before a whole message. */
    public static SocketRequest read(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        // If the stream ends within these 4 bytes, readInt throws EOFException rather than
        // returning.
        int length = data.readInt();
        // Only a zero or negative length gives null.
        if (length <= 0) {
            return null;
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int remaining = length;
        // Reads in pieces of at most 8192 bytes. A 10000-byte message takes at least two reads,
        // 8192 then 1808, or more if read returns short counts. An end of stream mid-message
        // throws EOFException.
        while (remaining > 0) {
            int n = data.read(chunk, 0, Math.min(chunk.length, remaining));
            if (n < 0) {
                throw new EOFException();
            }
            buffer.write(chunk, 0, n);
            remaining -= n;
        }
        byte[] bytes = buffer.toByteArray();
        JsonObject json = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
        int type = json.get("type").getAsInt();
        JsonElement payload = json.get("payload");
        // An absent "payload" and a JSON null both give a null payload.
        if (payload == null || payload.isJsonNull()) {
            return new SocketRequest(type, null);
        }
        // For types other than 5, a primitive payload gives its string form: "abc" gives abc
        // without quotes, and 42 gives "42". An object or array gives its JSON text.
        return new SocketRequest(type, type == 5 ? GSON.fromJson(payload, DeviceInfoModel.class)
                : payload.isJsonPrimitive() ? payload.getAsString() : payload.toString());
    }
}
