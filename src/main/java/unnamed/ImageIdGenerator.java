package unnamed;

import android.text.TextUtils;

import com.alibaba.android.mozisdk.utils.DDCallback;

import java.util.concurrent.atomic.AtomicInteger;

/** Ids for captured images, and the signed-in user's nick for a conversation's org. */
public final class ImageIdGenerator {

    private static final AtomicInteger NEXT = new AtomicInteger(1);

    private ImageIdGenerator() {
    }

    /** A new id, unique within this process. */
    public static int generate() {
        return NEXT.getAndIncrement();
    }

    /**
     * The signed-in user's nick as shown in the org of conversation cid. No org nick is kept
     * apart, so it is the user's nick; a user without nick fails.
     */
    public static void getCurUserNickInOrg(String cid, DDCallback callback) {
        if (callback == null) {
            return;
        }
        String nick = UserEngine.getInstance().getNick();
        if (TextUtils.isEmpty(nick)) {
            callback.onFail(ErrorInfo2.create("no nick for the current user"));
        } else {
            callback.onSuccess(nick);
        }
    }

    public static void request(String cid, DDCallback callback) {
        getCurUserNickInOrg(cid, callback);
    }
}
