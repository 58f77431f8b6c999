package com.alibaba.android.user.idl.models;

import java.io.Serializable;

/** Whether the delete button shows on a dismissed employee's page, as the server sends it. */
public class EmpDismissionDelBtnModel implements Serializable {
    public Boolean showDelBtn;
    public String btnText;
}
