package com.alibaba.dingding.bean.idl;

/** The satisfaction service's answer: show (1 = show), the business config and the content, as JSON. */
public class SatisfactionResponse {
    public Integer show;
    public String bizInfo;
    public String data;
}
