// Stand-in for the IM engine's lookup of its server interfaces: the engine hands out the in-memory
// servers (see IMEngine).
package unnamed;

import com.alibaba.wukong.im.IMEngine;

public final class IdlServices {

    private IdlServices() {
    }

    public static <T> T get(Class<T> type) {
        return IMEngine.getIMService(type);
    }
}
