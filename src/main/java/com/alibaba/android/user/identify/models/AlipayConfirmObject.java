/*
 * Turns the server's Alipay confirm model into a serializable object that holds its status as an
 * int.
 */
package com.alibaba.android.user.identify.models;

import com.alibaba.android.dingtalk.userbase.idl.LoginResultModel;

import java.io.Serializable;

/** The Alipay confirmation state of an Alipay login (status 1-4). */
public final class AlipayConfirmObject implements Serializable {
    public int status;

    public static AlipayConfirmObject fromIdl(LoginResultModel.AlipayConfirmModel model) {
        AlipayConfirmObject object = new AlipayConfirmObject();
        // A null model, or a status that is null or not an integer, leaves status at 0, outside
        // the 1-4 range.
        if (model != null) {
            try {
                object.status = Integer.parseInt(model.status);
            } catch (NumberFormatException e) {
                object.status = 0;
            }
        }
        return object;
    }
}
