package com.alibaba.dingtalk.javaoom.monitor;

/** Names the business running when an OOM risk is seen ("" for none). */
public interface BizTagProvider {
    String getOOMBizTag();
}
