/*
 * Returns the height stored in a media ID string. The result is 0 when the argument is missing or
 * not a string, when the string is not a media ID, or when reading it throws.
 */
package unnamed;

import com.selrovel.protocol.media.MediaIdManager;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

/**
 * 获取媒体资源高度
 * 使用方法：
 * 只传入MediaId
 */
public final class MediaHeightParser extends DXAbsDinamicDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        int fileHeight = 0;

        // Any throwable from parsing the ID is logged with its message, and the height stays 0, so
        // the template always gets an int.
        try {
            if (null != args && args.length > 0 && args[0] instanceof String) {
                String mediaId = (String) args[0];
                if (MediaIdManager.isMediaIdString(mediaId)) {
                    fileHeight = MediaIdManager.transferToMediaIdObj(mediaId).getHeight();
                }
            }
        } catch (Throwable t) {
            DXLogger.log("DXDtMediaHeightParser", t.getMessage());
        }

        return fileHeight;
    }
}
