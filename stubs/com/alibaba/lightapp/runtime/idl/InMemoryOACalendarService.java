// Stand-in for the OA calendar server and its RPC client: keeps in memory the daily items put into
// each organisation's calendar (by corpId) and the requests it is sent, and answers a request with
// the kept items whose day lies in its range and whose kind is among its biz types (all when none).
package com.alibaba.lightapp.runtime.idl;

import com.alibaba.lightapp.runtime.idl.model.OACalDailyItem;
import com.alibaba.lightapp.runtime.idl.model.OACalRequest;
import com.alibaba.lightapp.runtime.idl.model.OACalResponse;
import com.alibaba.wukong.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InMemoryOACalendarService implements OACalendarIService {

    private final Map<String, List<OACalDailyItem>> itemsByCorp = new HashMap<>();
    private final List<OACalRequest> requests = new ArrayList<>();

    /** Adds a day's item to an organisation's calendar. */
    public synchronized void put(String corpId, OACalDailyItem item) {
        List<OACalDailyItem> items = itemsByCorp.get(corpId);
        if (items == null) {
            items = new ArrayList<>();
            itemsByCorp.put(corpId, items);
        }
        items.add(item);
    }

    /** The requests received, oldest first. */
    public synchronized List<OACalRequest> getRequests() {
        return new ArrayList<>(requests);
    }

    @Override
    public void get(OACalRequest request, Callback<OACalResponse> callback) {
        OACalResponse response = new OACalResponse();
        response.items = new ArrayList<>();
        synchronized (this) {
            requests.add(request);
            List<OACalDailyItem> items = itemsByCorp.get(request.corpId);
            if (items != null) {
                for (OACalDailyItem item : items) {
                    boolean inRange = item.itemDate != null && request.startDate != null && request.endDate != null
                            && item.itemDate >= request.startDate && item.itemDate <= request.endDate;
                    boolean ofType = request.bizTypes == null || request.bizTypes.isEmpty()
                            || request.bizTypes.contains(item.subType);
                    if (inRange && ofType) {
                        response.items.add(item);
                    }
                }
            }
        }
        if (callback != null) {
            callback.onSuccess(response);
        }
    }
}
