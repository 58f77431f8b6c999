package com.alibaba.dingtalk.cspace.idl.model;

import java.util.List;

/** A page of dentries, and the id to ask for the next page with (null at the end). */
public class CSpaceDentryListModel {

    public List<CSpaceDentryModel> items;

    public String loadMoreId;
}
