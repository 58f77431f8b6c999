/*
 * Acts as the assure-search presenter, turning one clicked model into a set of prefix query models
 * and handing them to a background save task. An LruCache of up to 100 AssureKeyWordPresenter
 * objects, keyed by keyword, is filled by getPresenter, used by addToAssureArea and cleared in
 * onDestroy. getSnapshot passes null to its listener for every request.
 */
package unnamed;

import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.android.dingtalkbase.utils.ISupplyListener;
import com.alibaba.android.search.assure.AssureKeyWordPresenter;
import com.alibaba.android.search.assure.IAssureSearchPresenter;
import com.alibaba.android.search.assure.model.AssureModel;
import com.alibaba.android.search.assure.model.ContactAssureModel;
import com.alibaba.android.search.assure.model.FunctionAssureModel;
import com.alibaba.android.search.assure.model.GroupAssureModel;
import com.alibaba.android.search.model.BaseModel;
import com.alibaba.android.search.model.GroupModel;
import com.alibaba.android.search.utils.log.SearchLogConsts;
import com.alibaba.doraemon.utils.Preconditions;

import java.util.Collection;
import java.util.List;

public class AssurePresenter implements IAssureSearchPresenter {

    /**
     * Past 100 entries the least recently used presenter is evicted, so a later getPresenter for
     * that keyword builds a fresh one.
     */
    private LruCache<String, AssureKeyWordPresenter> presenters = new LruCache<>(100);

    @Override
    public void addToAssureArea(String keyWord, AssureModel assureModel) {
        // Empty keywords and null models are ignored without any callback.
        if (TextUtils.isEmpty(keyWord) || assureModel == null) {
            return;
        }

        // Group models whose GroupModel says it should not return to recommendations are not
        // stored.
        if (assureModel.isGroup()) {
            BaseModel baseModel = assureModel.getBaseModel();
            if (baseModel instanceof GroupModel && !((GroupModel) baseModel).shouldReturn2Recommend()) {
                return;
            }
        }

        // The presenter is chosen by the passed keyWord, while the prefixes below come from the
        // model's own keyword, which can differ.
        final AssureKeyWordPresenter presenter = getPresenter(keyWord);
        if (assureModel == null) {
            return;
        }
        String modelKeyWord = assureModel.getKeyWord();
        if (TextUtils.isEmpty(modelKeyWord)) {
            return;
        }
        // 为关键词从长到短的各个前缀生成查询模型
        int length = modelKeyWord.length();
        // The number of prefixes is capped by maxPrefixCount and the keyword length; e.g. keyword
        // "abcd" with maxPrefixCount 3 gives count 3 and prefixes "abcd", "abc", "ab", none of
        // them empty.
        int count = Math.min(presenter.maxPrefixCount, length);
        List<AssureModel> prefixModels = CollectionUtils.newArrayList(count);
        for (int i = 0; i < count; i++) {
            String prefix = modelKeyWord.substring(0, length - i);
            Preconditions.checkArgument(!TextUtils.isEmpty(prefix), "keyword = null");
            Preconditions.checkNotNull(assureModel, "assureModel = null");
            AssureModel prefixModel;
            // Each prefix model copies the source model under the prefix; unknown types fall back
            // to FunctionAssureModel.
            switch (assureModel.getType()) {
                case Contact:
                    prefixModel = new ContactAssureModel(prefix, assureModel);
                    break;
                case Group:
                    prefixModel = new GroupAssureModel(prefix, assureModel);
                    break;
                case Function:
                    prefixModel = new FunctionAssureModel(prefix, assureModel);
                    break;
                default:
                    prefixModel = new FunctionAssureModel(prefix, assureModel);
                    break;
            }
            // Each prefix model is flagged as a query entry before it is queued for saving.
            prefixModel.setIsQuery(true);
            prefixModels.add(prefixModel);
        }
        // The save task starts only when the registered presenter is an AssurePresenter, which
        // also rules out the null returned while assure search is disabled.
        IAssureSearchPresenter assurePresenter = AssurePresenterProvider.getAssurePresenter();
        if (assurePresenter instanceof AssurePresenter) {
            AssurePresenter owner = (AssurePresenter) assurePresenter;
            TaskThreads.named("AssureKeyWordPresenter")
                    .start(new AssureKeyWordPresenter.SavePrefixModelsTask(presenter, prefixModels, owner));
        }
    }

    @Override
    public void remove(String keyWord, long sendType) {

    }

    @Override
    public void getSnapshot(final String keyWord,
                            final ISupplyListener<Collection<AssureModel>> action) {
        if (action == null) {
            return;
        }
        if (TextUtils.isEmpty(keyWord)) {
            action.onGetResult(null);
            return;
        }
        action.onGetResult(null);
    }

    @Override
    public void onDestroy() {
        // Drops all cached keyword presenters.
        presenters.evictAll();
    }

    public static SearchLogConsts.SearchTypeCode getSearchTypeCode() {
        return SearchLogConsts.SearchTypeCode.ASSURE;
    }

    /**
     * On a miss a presenter is created and cached, so this never returns null; a hit also
     * refreshes the entry's recency in the LruCache.
     */
    public final AssureKeyWordPresenter getPresenter(String keyword) {
        AssureKeyWordPresenter presenter = presenters.get(keyword);
        if (presenter == null) {
            presenter = new AssureKeyWordPresenter(keyword);
            presenters.put(keyword, presenter);
        }
        return presenter;
    }
}
