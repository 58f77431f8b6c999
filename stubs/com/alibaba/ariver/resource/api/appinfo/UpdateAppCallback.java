// Stands in for the mini-app engine (ariver): the answer of an app-info request.
package com.alibaba.ariver.resource.api.appinfo;

import com.alibaba.ariver.resource.api.models.AppModel;

import java.util.List;

public interface UpdateAppCallback {
    void onSuccess(List<AppModel> list);

    void onError(UpdateAppException exception);
}
