package com.alibaba.android.user.contact.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.android.user.UserBaseActivity;
import com.alibaba.android.user.model.EmpDismissionDelBtnObject;

import unnamed.EmpDismissionDelBtnLoader;
import unnamed.R;

/**
 * An organisation admin's page of one employee (extras "corpId" and "staffId"). For a dismissed
 * employee the server says whether the delete button shows and what it reads.
 */
public class ManageStaffActivity extends UserBaseActivity {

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
        EmpDismissionDelBtnLoader.loadEmpDismissionDelBtn(getIntent().getStringExtra("corpId"),
                getIntent().getStringExtra("staffId"), new ManageStaffActivity$48(this));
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
}
