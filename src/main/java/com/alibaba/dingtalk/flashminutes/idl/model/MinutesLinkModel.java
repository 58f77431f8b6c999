package com.alibaba.dingtalk.flashminutes.idl.model;

/** A document or link attached to a minutes. */
public class MinutesLinkModel implements java.io.Serializable {
    public String type;
    public String docType;
    public String title;
    public String url;
    public String iconUrl;
    public String ownerNick;
    /** Who shared the document (for "shareDoc"). */
    public java.util.List<String> shareUsers;
}
