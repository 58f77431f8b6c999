/*
 * Builds a screen with a list of login records above a single button and hands each user action to
 * a presenter. Tapping a row asks the presenter to switch to that row's record, and the button
 * asks it to log in with another account. The presenter reports back through the view methods.
 * These either reload the whole list from the presenter's view models or mark the rows for one
 * openId as logging in, logging out or failed, then refresh the adapter.
 */
package com.alibaba.android.user.login.change;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.user.UserBaseActivity;
import com.alibaba.android.user.contact.adapters.AbsRecyclerAdapterWithHeaderAndFooter;
import com.alibaba.android.user.login.change.view.SwitchRecyclerAdapter;

import unnamed.AccountSwitchPresenter;
import unnamed.ActivityUtils;
import unnamed.R;

/** The accounts this device signed in with: tap one to switch to it, or log in with another. */
public class AccountSwitchActivity extends UserBaseActivity implements SwitchAccountContract.View {

    /**
     * This is assigned only in setPresenter, but the click handlers, the view callbacks and the
     * record load at the end of onCreate all use it, so it must be set before that load runs.
     */
    SwitchAccountContract.Presenter presenter;
    final SwitchRecyclerAdapter adapter = new SwitchRecyclerAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        RecyclerView list = new RecyclerView(this);
        list.setId(R.id.account_switch_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        Button other = new Button(this);
        other.setId(R.id.account_switch_login_other);
        other.setText(R.string.dt_account_switch_login_other);
        // A height of 0 with weight 1 gives the list all the vertical space the button leaves, so
        // the button stays at the bottom.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(other);
        setContentView(root);
        new AccountSwitchPresenter(this, this);
        adapter.onItemClickListener = new AbsRecyclerAdapterWithHeaderAndFooter.OnItemClickListener<SwitchRecyclerAdapter.ViewModel>() {
            @Override
            public void onItemClick(int position, SwitchRecyclerAdapter.ViewModel item) {
                // A null item is dropped rather than passed to the presenter.
                if (item != null) {
                    presenter.switchAccount(item.record);
                }
            }
        };
        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loginOther();
            }
        });
        // Loading runs last, once the adapter and both listeners are in place.
        presenter.getLoginRecordList();
    }

    @Override
    public void setPresenter(SwitchAccountContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isActive() {
        return ActivityUtils.isActivityAlive(this);
    }

    @Override
    public void reloadRecordList() {
        adapter.dataList = presenter.getViewModels();
        adapter.notifyDataSetChanged();
    }

    /**
     * This marks every view model whose record has this openId and skips those with a null record.
     * An unmatched openId changes nothing but still refreshes the list.
     */
    private void setStatus(long openId, SwitchRecyclerAdapter.ViewModel.StatusType status) {
        for (SwitchRecyclerAdapter.ViewModel model : presenter.getViewModels()) {
            if (model.record != null && model.record.openId == openId) {
                model.status = status;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLogoutInProcess(long openId) {
        setStatus(openId, SwitchRecyclerAdapter.ViewModel.StatusType.LOGGING_OUT);
    }

    @Override
    public void showLoginInProcess(long openId) {
        setStatus(openId, SwitchRecyclerAdapter.ViewModel.StatusType.LOGGING_IN);
    }

    @Override
    public void setSwitchError(long openId) {
        setStatus(openId, SwitchRecyclerAdapter.ViewModel.StatusType.FAILED);
    }

    @Override
    public void resetLoginStatus() {
        // Every row returns to COMMON, which clears any failed or in-progress mark.
        for (SwitchRecyclerAdapter.ViewModel model : presenter.getViewModels()) {
            model.status = SwitchRecyclerAdapter.ViewModel.StatusType.COMMON;
        }
        adapter.notifyDataSetChanged();
    }
}
