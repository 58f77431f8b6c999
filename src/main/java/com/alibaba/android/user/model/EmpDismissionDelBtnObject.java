package com.alibaba.android.user.model;

import com.alibaba.android.user.idl.models.EmpDismissionDelBtnModel;

import java.io.Serializable;

/** Whether the delete button shows on a dismissed employee's page, and its text. */
public class EmpDismissionDelBtnObject implements Serializable {
    public boolean showDelBtn;
    public String btnText;

    public static EmpDismissionDelBtnObject fromIdlModel(EmpDismissionDelBtnModel model) {
        if (model == null) {
            return null;
        }
        EmpDismissionDelBtnObject object = new EmpDismissionDelBtnObject();
        object.showDelBtn = Boolean.TRUE.equals(model.showDelBtn);
        object.btnText = model.btnText;
        return object;
    }
}
