package com.alibaba.android.user.contact.activities;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.user.model.EmpDismissionDelBtnObject;

import unnamed.StringUtils3;
import unnamed.ProfileLogger;

final class ManageStaffActivity$48 implements ApiEventListener {
	final /* synthetic */ ManageStaffActivity manageStaffActivity;

	ManageStaffActivity$48(ManageStaffActivity manageStaffActivity) {
		this.manageStaffActivity = manageStaffActivity;
	}

	@Override
	public final void onDataReceived(Object object) {
		// A null result passes this cast and is stored as null; any other type throws
		// ClassCastException.
		EmpDismissionDelBtnObject empDismissionDelBtnObject = (EmpDismissionDelBtnObject) object;
		this.manageStaffActivity.dismissionDelBtnObject = empDismissionDelBtnObject;
		this.manageStaffActivity.updateDismissionDelBtn();
	}

	@Override
	public final void onException(String str, String str2) {
		// Failures are only logged, as "str | str2", leaving the stored object and button
		// unchanged.
		ProfileLogger.error("ManageStaffActivity", StringUtils3.join(new String[]{str, " | ", str2}),
				new Object[0]);
	}

	/**
	 * Progress updates are ignored.
	 */
	@Override
	public final void onProgress(Object object, int i) {
	}
}
