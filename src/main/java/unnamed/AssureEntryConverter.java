package unnamed;

import com.alibaba.android.search.assure.model.AssureModel;
import com.alibaba.android.search.datasource.entry.SearchAssureEntry;
import com.alibaba.android.search.model.idl.models.PushClickResult;

import java.util.Collections;

/** Makes a stored assure entry into the model of its kind, as a pushed result of the same values would be. */
final class AssureEntryConverter {
    private AssureEntryConverter() {
    }

    static AssureModel convert(SearchAssureEntry entry) {
        PushClickResult result = new PushClickResult();
        result.t = entry.type;
        result.kw = entry.keyword;
        result.v = entry.searchId;
        result.c_t = entry.clickAtMills;
        return AssureBatchSaver.fromPushResults(Collections.singletonList(result)).get(0);
    }
}
