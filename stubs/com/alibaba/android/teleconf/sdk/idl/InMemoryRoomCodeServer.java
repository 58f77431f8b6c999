// Stand-in for the meeting-room server's code service with its RPC client: the rooms and the codes
// they show are kept in memory (a room is put up only by a test's own call); a code names its room,
// and a room asked to join a meeting keeps that meeting. A code that no room shows is refused.
// Answers come on the main thread.
package com.alibaba.android.teleconf.sdk.idl;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.mozisdk.utils.RequestCallback;
import com.alibaba.android.teleconf.sdk.idl.model.JoinRoomByServerCodeParam;
import com.alibaba.android.teleconf.sdk.idl.model.QueryRoomByServerCodeParam;
import com.alibaba.android.teleconf.sdk.idl.model.QueryRoomByServerCodeResult;
import com.alibaba.android.teleconf.sdk.idl.service.ServerCodeIService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InMemoryRoomCodeServer implements ServerCodeIService {

    /** A meeting room as the server keeps it. */
    static final class Room {
        final String name;
        /** The meeting the room joined, once asked. */
        volatile String conferenceId;

        Room(String name) {
            this.name = name;
        }
    }

    /** Code shown -> its room. */
    private static final Map<String, Room> ROOMS = new ConcurrentHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** A room with the name shows the code. */
    public static void putRoom(String code, String name) {
        ROOMS.put(code, new Room(name));
    }

    /** The meeting the room showing the code joined, or null. */
    public static String getRoomConference(String code) {
        Room room = ROOMS.get(code);
        return room == null ? null : room.conferenceId;
    }

    @Override
    public void queryRoomByServerCode(QueryRoomByServerCodeParam param, final RequestCallback<QueryRoomByServerCodeResult> callback) {
        final Room room = param == null || param.currentCode == null ? null : ROOMS.get(param.currentCode);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (room == null) {
                    callback.onException("404", "No room shows this code", null);
                    return;
                }
                QueryRoomByServerCodeResult result = new QueryRoomByServerCodeResult();
                result.roomName = room.name;
                callback.onDataReceived(result);
            }
        });
    }

    @Override
    public void joinRoomByServerCode(JoinRoomByServerCodeParam param, final RequestCallback<Void> callback) {
        final Room room = param == null || param.currentCode == null ? null : ROOMS.get(param.currentCode);
        if (room != null) {
            room.conferenceId = param.conferenceId;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (room == null) {
                    callback.onException("404", "No room shows this code", null);
                } else {
                    callback.onDataReceived(null);
                }
            }
        });
    }
}
