package com.alibaba.dingtalk.flashminutes.idl.model;

import java.util.List;

/** The paragraphs (their texts) where the keyword was found. */
public class MinutesSearchParagraphResponseModel implements java.io.Serializable {
    public Integer statusCode;
    public String message;
    public List<String> data;
}
