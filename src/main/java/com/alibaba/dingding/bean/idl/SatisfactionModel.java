package com.alibaba.dingding.bean.idl;

/** A request of the satisfaction service: who asks, for which feedback. */
public class SatisfactionModel {
    public String uid;
    public String feedBackId;
}
