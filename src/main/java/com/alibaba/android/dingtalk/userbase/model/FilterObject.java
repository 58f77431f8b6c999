package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.FilterModel;

import java.io.Serializable;

/** Narrows contact lists and searches: visible to an app, of a type, of a node type (0 any). */
public class FilterObject implements Serializable {
    public String appId;
    public String type;
    public int nodeType;

    public static FilterObject fromIdl(FilterModel model) {
        if (model == null) {
            return null;
        }
        FilterObject object = new FilterObject();
        object.appId = model.appId;
        object.type = model.type;
        object.nodeType = model.nodeType == null ? 0 : model.nodeType;
        return object;
    }

    public FilterModel toIdl() {
        FilterModel model = new FilterModel();
        model.appId = appId;
        model.type = type;
        model.nodeType = nodeType;
        return model;
    }
}
