/*
 * Reacts to entrance conversations reported as absent by requesting them from the server. String
 * ids are parsed into entrance ids, and blanks and invalid values are dropped. The remaining ids
 * go to `IDLConversationService.getEntranceConversations`, whose reply is handled by a
 * `ConversationQueryCallback` that wraps an `EntranceConversationCallback`.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.idl.im.client.IDLConversationService;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.conversation.entrance.EntranceConversationListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class EntranceAbsentListener implements EntranceConversationListener {
    @Override
    public void onEntranceConversationAbsent(HashSet<String> hashSet) {
        if (hashSet != null && !hashSet.isEmpty()) {
            List<Long> arrayList = new ArrayList(hashSet.size());
            // Blank strings are skipped, and ids that fail `ConversationHelper.isValidEntranceId`
            // are dropped. If none survive, no request is made.
            for (String str : hashSet) {
                if (!TextUtils.isEmpty(str)) {
                    long parseEntranceId = ConversationHelper.parseEntranceId(str);
                    if (ConversationHelper.isValidEntranceId(parseEntranceId)) {
                        arrayList.add(parseEntranceId);
                    }
                }
            }
            if (!arrayList.isEmpty()) {
                ConversationRpc conversationRpc = ImSdk.getInstance().getEntranceRpcClient();
                Callback<List<ConversationImpl>> entranceCallback = new EntranceConversationCallback();
                if (arrayList.isEmpty()) {
                    entranceCallback.onException("101002", "101002 conversationIds is empty");
                    return;
                }
                ConversationQueryCallback conversationQueryCallback = new ConversationQueryCallback(conversationRpc, entranceCallback);
                // The JSON form is built only for the log line. If serialization throws, the stack
                // trace is printed and null is logged instead.
                String entranceIdsJson = null;
                try {
                    entranceIdsJson = JSON.toJSONString(arrayList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogManager.info("[TAG] ConvRpc", "[RPC] getEntranceConversations," + "entranceIds:" + entranceIdsJson);
                // The request carries the parsed ids. Results reach the entrance callback through
                // the query callback, which also holds the entrance RPC client.
                ServiceRegistry.get(IDLConversationService.class).getEntranceConversations(arrayList, conversationQueryCallback);
            }
        }
    }
}
