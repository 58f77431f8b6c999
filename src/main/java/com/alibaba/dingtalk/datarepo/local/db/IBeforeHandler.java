package com.alibaba.dingtalk.datarepo.local.db;

/** Decides, with the stored rows at hand, whether a change goes ahead. */
public interface IBeforeHandler {
    boolean enableExec(DbDataSource dbDataSource);
}
