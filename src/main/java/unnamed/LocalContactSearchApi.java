package unnamed;

import com.alibaba.android.dingtalk.search.base.SearchTaskListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The device's address-book search. The app keeps no address book here, so it finds nobody. */
public final class LocalContactSearchApi {

    private LocalContactSearchApi() {
    }

    public static void search(int start, int size, String keyword, SearchTaskListener listener) {
        List<Map<String, String>> none = new ArrayList<>();
        listener.onNewDataCome("local_contact", none);
        listener.canLoadMore(false);
        listener.onAllDataCome(Collections.singletonMap("local_contact", none));
    }
}
