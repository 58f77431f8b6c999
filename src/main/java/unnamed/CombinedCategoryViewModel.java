/*
 * Groups the senders of combined messages into categories named by the subclass through
 * getCategoryName. Sender data comes either synchronously from SenderInfoHelper or asynchronously
 * from SenderInfoFetcher, where a complete result with items is written back with applySenderInfo
 * before the caller's callback runs. getDisplayCategoryData then splits the result items into
 * buckets, one per category name, in first-seen order and up to getMaxDisplayCategoryNum buckets.
 */
package unnamed;

import com.alibaba.android.dingtalkim.adapters.combinedholder.sendercategory.ICombinedCategoryViewModel;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class CombinedCategoryViewModel implements ICombinedCategoryViewModel {

    public abstract CharSequence getCategoryName(Message message);

    @Override
    public SenderInfoResult getData(MessageKey messageKey, List<Message> messages) {
        return SenderInfoHelper.buildSenderInfo(messageKey, messages);
    }

    @Override
    public void getData(final MessageKey messageKey, final List<Message> messages, final Callback<SenderInfoResult> callback) {
        SenderInfoFetcher.getSenderInfoOfMsgList(messages, new Callback<SenderInfoResult>() {
            @Override
            public void onProgress(SenderInfoResult result, int progress) {
            }

            @Override
            public void onSuccess(SenderInfoResult result) {
                // Partial or null results are not applied but are still passed on to the callback
                // below.
                if(result != null && result.items != null && result.complete) {
                    List<SenderInfo> items = result.items;
                    SenderInfoHelper.applySenderInfo(messageKey, messages, items);
                }

                CallbackUtils.onSuccess(callback, result);
            }

            @Override
            public void onException(String code, String reason) {
                ImLogger.logStrings("CombinedCategoryViewModel", new String[]{"getSenderInfoOfMsgList exception, code=", code, ",reason=", reason});
                CallbackUtils.onException(callback, code, reason);
            }
        });
    }

    @Override
    public CategoryResult getDisplayCategoryData(SenderInfoResult result) {
        if(result != null && !CollectionChecker.isEmpty(result.items)) {
            boolean truncated = false;
            int maxCategoryNum = this.getMaxDisplayCategoryNum();
            // Insertion order keeps buckets in the order each category first appears.
            Map<String, CategoryBucket> bucketMap = new LinkedHashMap<>(maxCategoryNum);

            for (SenderMessageItem item : result.items) {
                if(item != null) {
                    CharSequence categoryName = this.getCategoryName(item.message);
                    // Items whose message yields a null category name are left out of every
                    // bucket.
                    if(categoryName != null) {
                        // Keyed by text, so different CharSequence objects with the same text
                        // share one bucket, named by the first one seen.
                        String key = categoryName.toString();
                        CategoryBucket bucket = bucketMap.get(key);
                        if(bucket == null) {
                            // With a cap of 2 and items A, B, C, A, buckets A and B are made, C is
                            // dropped and sets truncated, and the last A still joins bucket A.
                            if(bucketMap.size() < maxCategoryNum) {
                                bucket = new CategoryBucket(categoryName);
                                bucketMap.put(key, bucket);
                            } else {
                                truncated = true;
                            }
                        }

                        if(bucket != null && item != null) {
                            if(bucket.items == null) {
                                bucket.items = new ArrayList<SenderMessageItem>();
                            }

                            bucket.items.add(item);
                        }
                    }
                }
            }

            CategoryResult categoryResult = new CategoryResult();
            categoryResult.truncated = truncated;
            categoryResult.buckets = new ArrayList<CategoryBucket>(bucketMap.values());
            return categoryResult;
        } else {
            // Null when the result is null or has no items.
            return null;
        }
    }
}
