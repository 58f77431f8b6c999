package com.alibaba.dingtalk.flashminutes.offline;

/** Answer of the query for a minutes recording elsewhere. */
public interface IFlashMinutesQueryRecord {
    /** Nothing is recording: the caller may go on. */
    void notExist();
}
