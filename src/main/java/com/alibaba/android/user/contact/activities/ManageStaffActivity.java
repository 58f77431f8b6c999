/*
 * onCreate builds a layout holding only the delete button, hidden, and then starts
 * EmpDismissionDelBtnLoader with the corpId and staffId extras. The loader's answer reaches
 * DismissionDelBtnListener, which stores it on the activity and calls updateDismissionDelBtn.
 * Creating the button before the load starts means that update finds it however soon the answer
 * comes.
 */
package com.alibaba.android.user.contact.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.user.UserBaseActivity;
import com.alibaba.android.user.model.EmpDismissionDelBtnObject;

import unnamed.EmpDismissionDelBtnLoader;
import unnamed.ProfileLogger;
import unnamed.R;
import unnamed.StringUtils;

/**
 * An organisation admin's page of one employee (extras "corpId" and "staffId"). For a dismissed
 * employee the server says whether the delete button shows and what it reads.
 */
public class ManageStaffActivity extends UserBaseActivity {

    /**
     * Null until the server answers; updateDismissionDelBtn treats null like showDelBtn being
     * false.
     */
    EmpDismissionDelBtnObject dismissionDelBtnObject;
    Button dismissionDelBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        dismissionDelBtn = new Button(this);
        dismissionDelBtn.setId(R.id.manage_staff_dismission_del_btn);
        dismissionDelBtn.setVisibility(View.GONE);
        root.addView(dismissionDelBtn);
        setContentView(root);
        // Missing extras are passed on as null.
        EmpDismissionDelBtnLoader.loadEmpDismissionDelBtn(getIntent().getStringExtra("corpId"),
                getIntent().getStringExtra("staffId"), new DismissionDelBtnListener(this));
    }

    /** Shows the delete button with the server's text, or hides it. */
    void updateDismissionDelBtn() {
        if (dismissionDelBtnObject != null && dismissionDelBtnObject.showDelBtn) {
            dismissionDelBtn.setText(dismissionDelBtnObject.btnText);
            dismissionDelBtn.setVisibility(View.VISIBLE);
        } else {
            dismissionDelBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Being static, it holds the activity explicitly, and through it writes the stored object and
     * calls the update.
     */
    private static final class DismissionDelBtnListener implements ApiEventListener {
        final /* synthetic */ ManageStaffActivity manageStaffActivity;

        DismissionDelBtnListener(ManageStaffActivity manageStaffActivity) {
            this.manageStaffActivity = manageStaffActivity;
        }

        @Override
        public final void onDataReceived(Object object) {
            // The raw listener gets an Object; a null answer passes the cast and simply hides the
            // button.
            EmpDismissionDelBtnObject empDismissionDelBtnObject = (EmpDismissionDelBtnObject) object;
            // Stored before the update, which reads the field rather than an argument.
            this.manageStaffActivity.dismissionDelBtnObject = empDismissionDelBtnObject;
            this.manageStaffActivity.updateDismissionDelBtn();
        }

        @Override
        public final void onException(String code, String reason) {
            // Failures are only logged, as "code | reason", leaving the stored object and button
            // unchanged.
            ProfileLogger.error("ManageStaffActivity", StringUtils.join(new String[]{code, " | ", reason}),
                    new Object[0]);
        }

        /**
         * Progress reports are ignored.
         */
        @Override
        public final void onProgress(Object object, int progress) {
        }
    }
}
