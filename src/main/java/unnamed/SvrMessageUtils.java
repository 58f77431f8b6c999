package unnamed;

import com.alibaba.wukong.im.Message;

/** Messages of the service desk's robot, marked by their "svrType" extension (0 for other messages). */
public final class SvrMessageUtils {

    private SvrMessageUtils() {
    }

    public static int getSvrType(Message message) {
        String type = message == null ? null : message.extension("svrType");
        try {
            return type == null ? 0 : Integer.parseInt(type);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
