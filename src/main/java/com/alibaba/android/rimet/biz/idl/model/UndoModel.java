package com.alibaba.android.rimet.biz.idl.model;

/** A sync push of the user's OA to-do count (topic "13", object type 13000). */
public class UndoModel {
    public Integer count;
}
