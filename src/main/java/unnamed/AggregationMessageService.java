package unnamed;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.Message;

import java.util.Collections;
import java.util.List;

/**
 * The messages shown under an aggregated entrance conversation (the chats of one entrance, by
 * time). A page is read from the local aggregation_msg rows as far as they run unbroken, and the
 * rest is fetched from the server and kept.
 */
public final class AggregationMessageService {

    private AggregationMessageService() {
    }

    /**
     * Up to count messages of the entrance conversation aggregationId next to cursor (older ones,
     * or newer ones with forward; from the newest, or the oldest, when cursor is null), in time
     * order. The answer comes on the main thread, as the engine's listeners get theirs, even when
     * the tasks answer from the local rows on their executor.
     */
    public static void listMessages(String aggregationId, Message cursor, boolean forward, int count,
            final Callback<List<Message>> callback) {
        final Callback records = new AggregationListCallback(new Callback<List<Message>>() {
            @Override
            public void onSuccess(final List<Message> messages) {
                CallbackUtils.runOnUiThread(() -> CallbackUtils.onSuccess(callback, messages));
            }

            @Override
            public void onException(final String code, final String reason) {
                CallbackUtils.runOnUiThread(() -> CallbackUtils.onException(callback, code, reason));
            }

            @Override
            public void onProgress(List<Message> data, int progress) {
            }
        });
        Callback pages = new Callback<ListResult>() {
            @Override
            public void onSuccess(ListResult result) {
                records.onSuccess(result == null ? Collections.emptyList() : result.records);
            }

            @Override
            public void onException(String code, String reason) {
                CallbackUtils.onException(records, code, reason);
            }

            @Override
            public void onProgress(ListResult result, int progress) {
            }
        };
        new AggregationListTask(pages, ExecutorHub.getInstance().taskExecutor(), aggregationId, cursor, forward,
                count <= 0 ? 20 : count, pages).start();
    }
}
