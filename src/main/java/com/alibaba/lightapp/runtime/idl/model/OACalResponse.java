package com.alibaba.lightapp.runtime.idl.model;

import java.util.List;

/** The daily items of the asked range. */
public class OACalResponse implements java.io.Serializable {
    public List<OACalDailyItem> items;
}
