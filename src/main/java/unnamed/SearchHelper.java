package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.android.dingtalk.search.base.model.MsgNarrowModel;
import com.alibaba.android.search.fragment.BaseGlobalSearchFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Ties the host's keyword field to the search page: at start-up the field gets the hint of the ALL
 * tab, on every tab switch the hint of the tab kind, and "search" on the keyboard re-sends the
 * field's text to the listener.
 */
public class SearchHelper {

    public interface OnSearchListener {
        void onSearch(String key);
    }

    private final Activity activity;
    private final OnSearchListener listener;
    private boolean allTab = true;

    public SearchHelper(Activity activity, OnSearchListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    private EditText input() {
        if (activity == null) {
            return null;
        }
        View view = activity.findViewById(R.id.global_search_input);
        return view instanceof EditText ? (EditText) view : null;
    }

    public void onInit() {
        final EditText input = input();
        if (input == null) {
            return;
        }
        input.setOnEditorActionListener((v, actionId, event) -> {
            boolean search = actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN);
            if (search && listener != null) {
                listener.onSearch(input.getText().toString());
            }
            return false;
        });
        updateHint(input);
    }

    public void onSwitchFragment(boolean isAllTab) {
        allTab = isAllTab;
        EditText input = input();
        if (input != null) {
            updateHint(input);
        }
    }

    public boolean isAllTab() {
        return allTab;
    }

    private void updateHint(EditText input) {
        input.setHint(allTab ? R.string.dt_search_hint_all : R.string.dt_search_hint_tab);
    }

    /** The custom-search entry: the page's current tab searches its keyword again. */
    public static void openCustomSearch(BaseGlobalSearchFragment fragment) {
        if (fragment != null && fragment.getPresenter() != null) {
            fragment.getPresenter().attachFragment();
        }
    }

    /** The message filters a launch names ("msg_filter_start_time", "_end_time", "_uids", "_cids"). */
    public static MsgNarrowModel parseNarrowModel(Activity activity, Bundle bundle) {
        MsgNarrowModel model = new MsgNarrowModel();
        if (bundle == null) {
            return model;
        }
        model.setTimeSpan(bundle.getLong("msg_filter_start_time", 0L), bundle.getLong("msg_filter_end_time", 0L));
        long[] uids = bundle.getLongArray("msg_filter_uids");
        if (uids != null) {
            List<Long> list = new ArrayList<>();
            for (long uid : uids) {
                list.add(uid);
            }
            model.setUids(list);
        }
        model.setCids(bundle.getStringArrayList("msg_filter_cids"));
        return model;
    }
}
