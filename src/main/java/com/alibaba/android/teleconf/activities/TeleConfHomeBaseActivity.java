/*
 * Chooses one of two screens in onCreate from the page extra. The call records page hosts a record
 * fragment in a bare container. The meetings page builds a presenter and a list adapter over one
 * RecyclerView. The presenter's results come back through refreshScheduleList and
 * refreshHistoryList, which set the adapter's fields and redraw. The lifecycle methods start and
 * stop the adapter and the presenter, and check for null, because the call records page creates
 * neither.
 */
package com.alibaba.android.teleconf.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.search.activity.GlobalSearchActivity;
import com.alibaba.android.teleconf.data.ConfRecordItem;
import com.alibaba.android.teleconf.home.voip.record.TeleVoipHomeRecordFragment;
import com.alibaba.android.teleconf.presenters.conf.ConfRecordContract;
import com.alibaba.android.teleplugin.home.video.ConfHomeListAdapter;
import com.alibaba.android.teleplugin.home.video.IConfHomeView;
import com.alibaba.dingtalk.telebase.models.TelBizNumInfo;

import java.util.Collections;
import java.util.List;

import unnamed.AvScheduleInfo;
import unnamed.ConfHomePresenter;
import unnamed.R;

/**
 * The meetings home: the schedule and the meeting history of the call-record conversation
 * (extra "conversation_id") in one list; with extra {@link #EXTRA_PAGE} = {@link #PAGE_CALL_RECORDS}
 * the call records page of that conversation (its missed-calls row opens it).
 */
public class TeleConfHomeBaseActivity extends DingtalkBaseActivity implements IConfHomeView,
        ConfRecordContract.OnFragmentDataChangeListener {
    public static final String EXTRA_PAGE = "conf_home_page";
    public static final int PAGE_MEETINGS = 0;
    public static final int PAGE_CALL_RECORDS = 1;
    /** More scheduled rows than this are folded behind the expand row. */
    private static final int FOLD_COUNT = 3;

    private ConfHomePresenter presenter;
    private ConfHomeListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String conversationId = getIntent().getStringExtra("conversation_id");
        // A missing extra, or any value other than 1, gives the meetings page.
        if (getIntent().getIntExtra(EXTRA_PAGE, PAGE_MEETINGS) == PAGE_CALL_RECORDS) {
            FrameLayout container = new FrameLayout(this);
            // The container takes the list's id so that the fragment transaction below can place
            // the fragment in it.
            container.setId(R.id.conf_home_list);
            setContentView(container);
            // After a recreate, the fragment manager restores the fragment on its own, so adding
            // it again would stack a second copy.
            if (savedInstanceState == null) {
                // commitNow attaches the fragment before onCreate returns.
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.conf_home_list, TeleVoipHomeRecordFragment.newInstance(conversationId, null), "call_records")
                        .commitNow();
            }
            return;
        }
        setContentView(R.layout.activity_tele_conf_home);
        presenter = new ConfHomePresenter(this, conversationId);
        adapter = new ConfHomeListAdapter(presenter);
        RecyclerView list = (RecyclerView) findViewById(R.id.conf_home_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        presenter.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null only on the call records page; otherwise the schedules are asked for again each
        // time the page comes back to the foreground.
        if (adapter == null) {
            return;
        }
        adapter.start(null);
        presenter.refreshSchedules();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.stop(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.stop();
        }
    }

    @Override
    public Activity getActivity() {
        // Returns itself, as the view interface asks for its hosting activity.
        return this;
    }

    @Override
    public boolean refreshScheduleList(List<AvScheduleInfo> schedules) {
        adapter.items = schedules;
        // Cleared before addTodayHeader runs on the new list.
        adapter.todayHeader = null;
        adapter.expandIndex = FOLD_COUNT;
        // Rows past FOLD_COUNT fold. For example, 5 schedules give expandIndex 3 and
        // expandableCount 2, and 2 schedules give expandableCount 0, not a negative count.
        adapter.expandableCount = Math.max(0, schedules.size() - FOLD_COUNT);
        adapter.addTodayHeader();
        adapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public boolean refreshHistoryList(List<ConfRecordItem> records) {
        adapter.historyItems = records;
        // With no schedules, or with a header already present, items become an empty list and the
        // header is added again. A list with schedules and no header keeps its schedules.
        if (adapter.items.isEmpty() || adapter.todayHeader != null) {
            adapter.items = Collections.emptyList();
            adapter.todayHeader = null;
            adapter.addTodayHeader();
        }
        adapter.notifyDataSetChanged();
        return true;
    }

    /** The search page (the call records page's search button). */
    public void openSearch() {
        startActivity(new Intent(this, GlobalSearchActivity.class));
    }

    @Override
    public void onSettingMenuChanged() {
        // Rebuilds the options menu so that it shows the changed settings.
        invalidateOptionsMenu();
    }

    /** No business number is kept for the user here. */
    @Override
    public TelBizNumInfo getBizInfo() {
        return null;
    }
}
