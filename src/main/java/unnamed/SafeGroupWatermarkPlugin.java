/*
 * Watermarks a chat view with the id that toSafeId derives from the conversation's org id. It uses
 * this plugin's font color and alpha, and passes true as the final flag, where the parent group
 * watermark passes false.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

@RegisterPlugin(value = "im_chat_water_mark_safe_group")
public class SafeGroupWatermarkPlugin extends BaseWatermarkPlugin {

    @Override
    public void drawWatermark(final Activity activity, final View view) {
        final String safeId = ConversationIdUtils.toSafeId(Long.valueOf(ConversationUtils.getOrgId(conversation)));
        WatermarkUtils.applyWatermark(view, safeId, fontColor, alpha, true);
    }
}
