/*
 * Holds the suggest answer's words in a single list field.
 */
package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;
import java.util.List;

/** The suggested search words. */
public class SearchLiveRecordsSuggestRspModel implements Serializable {
    public List<String> suggestList;
}
