package com.alibaba.alimei.framework.datasource;

/** A change of the mail data handed to the observers of its kind. */
public abstract class DataGroupModel {
}
