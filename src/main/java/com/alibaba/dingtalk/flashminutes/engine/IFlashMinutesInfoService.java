package com.alibaba.dingtalk.flashminutes.engine;

import com.alibaba.dingtalk.flashminutes.idl.model.PortalTaskModel;

/** The loaded record as the server described it. */
public interface IFlashMinutesInfoService {
    PortalTaskModel getInfo();
}
