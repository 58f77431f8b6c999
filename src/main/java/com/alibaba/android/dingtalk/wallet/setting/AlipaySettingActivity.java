/*
 * Shows the Alipay management page: the bound account, a biometric payment entry, and one button
 * that binds an account when none is stored or unbinds the current one. The account string read
 * from AlipayAccountStore drives refreshAccountView and refreshUnbindButton. Binding sets the
 * string from the binder's callback and onUnBind clears it, and each is followed by refreshViews.
 * The biometric entry starts unclickable with an empty title until refreshBioPaymentItem is
 * called.
 */
package com.alibaba.android.dingtalk.wallet.setting;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.alipayinterface.PayInterface;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter;
import com.alibaba.android.dingtalkui.grouplist.DtCommonListItemView;
import com.alibaba.wukong.Callback;

import unnamed.ActivityUtils;
import unnamed.AlipayAccountStore;
import unnamed.AlipayBinder;
import unnamed.AlipayCallback;
import unnamed.AlipayHelper;
import unnamed.Logger;
import unnamed.R;
import unnamed.ResourceUtils;
import unnamed.SpmTracker;

public class AlipaySettingActivity extends DingtalkBaseActivity implements AlipaySettingContract.View, View.OnClickListener{

    private DtCommonListItemView   bioPaymentItem;
    private TextView               unbindButton;
    private String                 alipayAccount;
    /**
     * Set through setPresenter and cast from BasePresenter; onCreate calls it, so it must be set
     * before onCreate runs.
     */
    private AlipaySettingContract.Presenter presenter;

    private View     accountIcon;
    private TextView accountText;

    @Override
    public void setPresenter(BasePresenter presenter){
        this.presenter = ((AlipaySettingContract.Presenter) presenter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alipay_settings);
        new AlipayHelper(this);
        // Read once here; after this it changes only through the bind callback or onUnBind.
        alipayAccount = AlipayAccountStore.getAccount();
        if(mActionBar != null ){
            mActionBar.setTitle(R.string.dt_alipay_manage_title);
        }

        DtCommonListItemView accountItem = (DtCommonListItemView) this.findViewById(R.id.itemview_alipay_setting_account);
        // Inflated with attachToRoot false, so the list item takes the view through setCustomView
        // instead of having it added directly.
        View customView = LayoutInflater.from(this).inflate(R.layout.alipay_account_layout, accountItem, false);
        accountIcon = customView.findViewById(R.id.icon_alipay_account);
        accountText = (TextView) customView.findViewById(R.id.tv_alipay_account);
        accountItem.setCustomView(customView);

        refreshAccountView();

        bioPaymentItem = (DtCommonListItemView) this.findViewById(R.id.itemview_alipay_setting_bio_payment);
        bioPaymentItem.setOnClickListener(this);
        // Stays unclickable with an empty action title until refreshBioPaymentItem receives a
        // non-empty title.
        bioPaymentItem.setClickable(false);
        bioPaymentItem.setActionTitle("");

        unbindButton = (TextView) this.findViewById(R.id.tv_alipay_setting_unbind_alipay);
        unbindButton.setOnClickListener(this);
        refreshUnbindButton();

        presenter.queryVerifyIdentityInfo();
    }

    private void refreshAccountView() {
        if(!TextUtils.isEmpty(alipayAccount)){
            accountIcon.setVisibility(View.VISIBLE);
            accountText.setText(alipayAccount);
        }else{
            accountIcon.setVisibility(View.GONE);
            accountText.setText(ResourceUtils.getString( R.string.dt_paycode_unbind_alipay));
        }
    }

    private void refreshUnbindButton() {
        // An empty or null account shows the bind text; any other value shows the unbind title.
        unbindButton.setText(TextUtils.isEmpty(alipayAccount) ? R.string.dt_paycode_bind_alipay_btn_text : R.string.dt_alipay_unbind_button_title);
    }

    @Override
    public void onClick(View v){
        int id = v.getId();
        if(id == R.id.itemview_alipay_setting_bio_payment){
            SpmTracker.getInstance().uploadClickPropsWithSpmD("SettingsBlock_BiometricPayment");
            presenter.navToBioPaymentSettings();
        }else if(id == R.id.tv_alipay_setting_unbind_alipay){
            // The same button binds or unbinds, depending on whether an account is stored at the
            // moment of the click.
            if(TextUtils.isEmpty(alipayAccount)){
                SpmTracker.getInstance().uploadClickPropsWithSpmD("LinkAlipay");
                AlipayCallback callback = new AlipayCallback(){
                    @Override
                    public final void onSuccess(Object result)
                    {
                        String account = (String) result;
                        // Logs only whether the returned account is non-empty, not the account
                        // itself.
                        Logger.log("AlipaySettingActivity", "bind alipay account:", Boolean.valueOf(!TextUtils.isEmpty(account)));
                        AlipaySettingActivity.this.alipayAccount = account;
                        AlipaySettingActivity.this.refreshViews();
                    }

                    @Override
                    public final void onException(String code, String errorMsg)
                    {
                        Logger.log("AlipaySettingActivity", new String[] { "bind alipay exception, code:", code, ", reason:", errorMsg });
                    }
                };
                AlipayBinder binder = AlipayBinder.Holder.INSTANCE;
                String bizType = PayInterface.DingBizType.Wallet.mBizType;
                Callback wrappedCallback = SpmTracker.wrap(callback, Callback.class, this);
                // The callback is wrapped as a Callback together with this activity, then passed
                // along with the binder into a SaveAccountCallback for the bind call.
                binder.bind(this, bizType, new AlipayBinder.SaveAccountCallback(binder, wrappedCallback));
            }else{
                SpmTracker.getInstance().uploadClickPropsWithSpmD("UnlinkAlipayBlock_UnlinkAlipay");
                // No local state changes here; the stored account is cleared only when onUnBind is
                // called.
                presenter.unbindAlipay();
            }
        }
    }

    /**
     * Re-renders both account-dependent views and repeats the identity-info query made in
     * onCreate.
     */
    private void refreshViews() {
        refreshAccountView();
        refreshUnbindButton();
        presenter.queryVerifyIdentityInfo();
    }

    @Override
    public void refreshBioPaymentItem(boolean visible,String title){
        // If visible but the title is empty, the row is shown but cannot be clicked; if hidden,
        // GONE is used so the row takes no space.
        if(visible){
            bioPaymentItem.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(title)){
                bioPaymentItem.setClickable(true);
                bioPaymentItem.setActionTitle(title);
            }else{
                bioPaymentItem.setClickable(false);
                bioPaymentItem.setActionTitle("");
            }
        }else{
            bioPaymentItem.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUnBind(){
        alipayAccount = null;
        refreshViews();
    }

    @Override
    public void showLoading(){
        showLoadingDialog();
    }

    @Override
    public void dismissLoading(){
        dismissLoadingDialog();
    }

    @Override
    public void showError(String code, String message){
    }

    @Override
    public boolean isActive(){
        // Reports whether this activity is still alive, according to ActivityUtils.
        return ActivityUtils.isAlive(this);
    }

    @Override
    public String getPageName(){
        return "DingDingWallet_Manage";
    }

    @Override
    public String getPageSpmCnt(){
        return "a2o5v.22918392";
    }

    @Override
    public Activity getActivity(){
        return this;
    }
}
