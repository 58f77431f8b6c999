package com.alibaba.lightapp.runtime.idl;

import com.alibaba.lightapp.runtime.idl.model.OACalRequest;
import com.alibaba.lightapp.runtime.idl.model.OACalResponse;
import com.alibaba.wukong.Callback;

/** The OA calendar server: the daily items of an organisation's calendar card. */
public interface OACalendarIService {

    /** The items of the days from request.startDate to request.endDate. */
    void get(OACalRequest request, Callback<OACalResponse> callback);
}
