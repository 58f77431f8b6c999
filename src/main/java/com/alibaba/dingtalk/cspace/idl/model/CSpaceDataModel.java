package com.alibaba.dingtalk.cspace.idl.model;

/** The data of a space server answer: the dentries it concerns. */
public class CSpaceDataModel {

    public CSpaceDentryListModel dentryModel;
}
