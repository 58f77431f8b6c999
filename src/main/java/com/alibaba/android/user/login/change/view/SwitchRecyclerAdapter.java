/*
 * Draws each signed-in account as one plain text row: the account's name, followed by a label for
 * a switch still under way or one that failed. Each row is backed by a ViewModel pairing a
 * LoginRecordObject with a status that can change. The header and footer handling comes from the
 * base adapter, which calls onCreateItemViewHolder and onBindItem for the record rows.
 */
package com.alibaba.android.user.login.change.view;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.user.contact.adapters.AbsRecyclerAdapterWithHeaderAndFooter;
import com.alibaba.android.user.login.change.model.LoginRecordObject;

import unnamed.ActivityUtils;
import unnamed.R;

/** The rows of the account switch page: each account with its state (signing in, failed...). */
public class SwitchRecyclerAdapter extends AbsRecyclerAdapterWithHeaderAndFooter<SwitchRecyclerAdapter.ViewModel, RecyclerView.ViewHolder> {

    /**
     * The record and the row type are fixed once built; only status changes, and a rebind shows
     * the new state.
     */
    public static class ViewModel {
        public enum ViewType {
            RECORD_ITEM
        }

        public enum StatusType {
            COMMON,
            LOGGING_IN,
            LOGGING_OUT,
            FAILED
        }

        public final ViewType viewType;
        public final LoginRecordObject record;
        /**
         * COMMON adds no label, so a new row shows just the name.
         */
        public StatusType status = StatusType.COMMON;

        public ViewModel(ViewType viewType, LoginRecordObject record) {
            this.viewType = viewType;
            this.record = record;
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The row is a bare TextView built in code rather than inflated from a layout.
        TextView view = new TextView(parent.getContext());
        // 16 dp is turned into pixels for the device's density and used on all four sides.
        int pad = ActivityUtils.dp2px(parent.getContext(), 16f);
        view.setPadding(pad, pad, pad, pad);
        view.setTextColor(parent.getResources().getColor(R.color.ui_common_level1_base_color));
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass just wraps the view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, ViewModel item) {
        TextView view = (TextView) holder.itemView;
        // Rows are reused, so an empty item still has its text cleared; otherwise it would keep an
        // earlier account's name.
        if (item == null || item.record == null) {
            view.setText(null);
            return;
        }
        // The nick is preferred; only when it is null does the mobile number stand in.
        String name = item.record.nick != null ? item.record.nick : item.record.mobile;
        // COMMON and any other status map to 0, which means no label. For example, nick "Li" with
        // FAILED gives "Li" followed by two spaces and the failed text.
        int state = item.status == ViewModel.StatusType.LOGGING_IN ? R.string.dt_account_switch_logging_in
                : item.status == ViewModel.StatusType.LOGGING_OUT ? R.string.dt_account_switch_logging_out
                : item.status == ViewModel.StatusType.FAILED ? R.string.dt_account_switch_failed : 0;
        view.setText(state == 0 ? name : name + "  " + view.getResources().getString(state));
    }
}
