package com.alibaba.alimei.framework;

import com.alibaba.alimei.framework.datasource.DataGroupModel;

/** Told of a change of the mail data of one kind (a group of mails, folders ...). */
public abstract class AlimeiContentObserver {
    public abstract void onChanged(Class<? extends DataGroupModel> clazz, DataGroupModel data);
}
