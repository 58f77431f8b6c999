/*
 * onCreate binds the views, builds the presenter and lets it validate the launch intent; a bad
 * intent shows a toast and closes the page. The clicks go to the presenter, then init runs and
 * after it getForecastAndInit. Lifecycle events are forwarded to the presenter, and results from
 * the settings page come back through the request code that getReqCode exposes. The presenter
 * calls back into the View methods below to load, fill the page and refresh beauty and clarity.
 */
package com.alibaba.android.dingtalk.live.ui.create;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.dingtalk.live.ui.contract.CreateLiveContract;
import com.alibaba.android.dingtalk.live.ui.setting.SettingObject;
import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.mozisdk.utils.DDCallback;

import unnamed.CreateLivePresenter;
import unnamed.R;
import unnamed.ToastUtils;

/**
 * The create-live page: a camera preview under a title, beauty, camera, clarity and settings,
 * then "Go live", which opens the anchor page (a uniform live is created on the server first).
 */
public class CreateLiveActivity extends DingtalkBaseActivity implements CreateLiveContract.View {
    /**
     * Returned by getReqCode, so the settings page's result matches the check in onActivityResult.
     */
    static final int REQ_SETTING = 1001;

    CreateLiveContract.Presenter presenter;
    private EditText titleView;
    private TextView beautyView;
    private TextView clarityView;
    private TextView saveView;
    /**
     * Starts checked and flips on each tap; the presenter draws the new state.
     */
    private boolean saveChecked = true;
    /**
     * Once disableHD sets this it is never cleared, so clarity taps stay ignored for the life of
     * the page.
     */
    private boolean hdDisabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_create);
        titleView = findViewById(R.id.live_create_title);
        beautyView = findViewById(R.id.live_create_beauty);
        clarityView = findViewById(R.id.live_create_clarity);
        saveView = findViewById(R.id.live_create_save);
        presenter = new CreateLivePresenter(this);
        // The presenter already exists when this check fails, so onDestroy still calls
        // presenter.destroy after finish.
        if (!presenter.handleIntent(getIntent())) {
            ToastUtils.show(R.string.and_wukong_error_param_error);
            finish();
            return;
        }
        if (enableUniformLive()) {
            // The type is set on the presenter's live info right after a valid intent and before
            // init, when the intent's live is a uniform one.
            presenter.getLiveInfo().unifyLiveType = 2;
        }
        beautyView.setOnClickListener(v -> presenter.switchBeauty());
        findViewById(R.id.live_create_camera).setOnClickListener(v -> presenter.switchCamera());
        clarityView.setOnClickListener(v -> {
            if (!hdDisabled) {
                presenter.onClarityClick(this);
            }
        });
        findViewById(R.id.live_create_setting).setOnClickListener(v -> presenter.nav2LiveSetting());
        saveView.setOnClickListener(v -> {
            saveChecked = !saveChecked;
            presenter.refreshSave(saveView, saveChecked);
        });
        findViewById(R.id.live_create_start).setOnClickListener(v -> start());
        // init runs before getForecastAndInit.
        presenter.init();
        presenter.getForecastAndInit();
    }

    void start() {
        // The title is trimmed, so a title made only of spaces is rejected as empty.
        String title = titleView.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.show(R.string.dt_live_create_need_title);
            return;
        }
        // Only onSuccess is overridden here, so the page closes only on success and stays open
        // otherwise.
        presenter.startLive(title, new DDCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.resume();
        }
    }

    @Override
    protected void onPause() {
        if (presenter != null) {
            // The presenter is paused before the activity's own onPause, and destroyed before its
            // onDestroy.
            presenter.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled results and null data are ignored.
        if (requestCode != REQ_SETTING || resultCode != RESULT_OK || data == null) {
            return;
        }
        SettingObject setting = (SettingObject) data.getSerializableExtra("intent_extra_setting_object");
        // Settings are applied only when they carry a shareSetting. The returned live info is
        // applied on its own, so one result can trigger both calls.
        if (setting != null && setting.shareSetting != null) {
            presenter.applySettings(setting);
        }
        LiveInfoObject liveInfo = (LiveInfoObject) data.getSerializableExtra("intent_extra_live_info");
        if (liveInfo != null) {
            presenter.updateCreateSetting(liveInfo);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void initSoCompleted() {
        // The Go live button is enabled here, once the native libraries have loaded.
        findViewById(R.id.live_create_start).setEnabled(true);
    }

    @Override
    public void refreshBeauty(boolean refreshView, boolean isBeautyOn) {
        if (refreshView && beautyView != null) {
            beautyView.setActivated(isBeautyOn);
            // The activated state and the label both follow the beauty flag.
            beautyView.setText(isBeautyOn ? R.string.XDS_SmileBeauty : R.string.XDS_Smile);
        }
    }

    @Override
    public void disableHD() {
        hdDisabled = true;
    }

    @Override
    public boolean enableUniformLive() {
        // The intent extra is read again on every call rather than cached.
        LiveInfoObject info = (LiveInfoObject) getIntent().getSerializableExtra("intent_extra_live_info");
        return info != null && info.isUniformLive();
    }

    @Override
    public void initCreateLive() {
        dismissLoading();
        LiveInfoObject liveInfo = presenter.getLiveInfo();
        // The live's title is filled in only while the field is empty, so text the user has typed
        // survives a later call.
        if (!TextUtils.isEmpty(liveInfo.title) && titleView.getText().length() == 0) {
            titleView.setText(liveInfo.title);
        }
        refreshClarity(liveInfo.codeLevel);
        presenter.refreshSave(saveView, saveChecked);
        presenter.refreshAgreement((TextView) findViewById(R.id.live_create_agreement));
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void refreshClarity(int codeLevel) {
        // Only codeLevel 3 shows the high-definition label; any other value shows standard.
        clarityView.setText(codeLevel == 3 ? R.string.dt_lv_live_level_high : R.string.dt_lv_code_level_standard);
    }

    @Override
    public int getReqCode() {
        return REQ_SETTING;
    }
}
