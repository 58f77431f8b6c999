// Stand-in for the contact server's dismissed-employee call and its client: it keeps, per
// organisation and employee, whether the delete button shows and its text, and answers from that;
// an employee it keeps nothing of gets no button.
package com.alibaba.android.user.idl.services;

import com.alibaba.android.user.idl.models.EmpDismissionDelBtnModel;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;

import java.util.HashMap;
import java.util.Map;

public final class EmpDismissionServer implements EmpDismissionIService {

    private static final Map<String, EmpDismissionDelBtnModel> BUTTONS = new HashMap<>();

    /** Keeps the button the server gives for the employee. */
    public static void putDelBtn(String corpId, String staffId, boolean show, String text) {
        EmpDismissionDelBtnModel model = new EmpDismissionDelBtnModel();
        model.showDelBtn = show;
        model.btnText = text;
        synchronized (BUTTONS) {
            BUTTONS.put(corpId + "/" + staffId, model);
        }
    }

    @Override
    public void getEmpDismissionDelBtn(String corpId, String staffId, Callback<EmpDismissionDelBtnModel> callback) {
        EmpDismissionDelBtnModel kept;
        synchronized (BUTTONS) {
            kept = BUTTONS.get(corpId + "/" + staffId);
        }
        EmpDismissionDelBtnModel answer = new EmpDismissionDelBtnModel();
        answer.showDelBtn = kept != null && Boolean.TRUE.equals(kept.showDelBtn);
        answer.btnText = kept == null ? null : kept.btnText;
        CallbackUtils.onSuccess(callback, answer);
    }
}
