package com.alibaba.dingtalk.datarepo;

import com.alibaba.dingtalk.datarepo.local.db.IBeforeHandler;

import java.util.List;

import unnamed.DataCallback;

/** Objects kept in a table of the user's database; answers come through the callback. */
public interface IRepository<T> {
    void getAllData(DataCallback callback);

    void getDataBySql(String sql, String[] args, DataCallback callback);

    /** Keeps the objects the handler allows (one row per key, see the entity); answers those kept. */
    void insertData(List<T> data, IBeforeHandler handler, DataCallback callback);
}
