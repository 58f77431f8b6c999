package com.alibaba.android.ding.impl;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.android.ding.base.interfaces.DingInterface;
import com.alibaba.android.ding.base.objects.idl.DingModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoadCallback;

/** The user's DINGs, newest first: a row for each with its text and state; a tap opens it. */
public class DingListActivity extends Activity {
    public final List<DingModel> dings = new ArrayList<>();
    public ListView listView;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) ->
                DingInterface.getInstance().openDingDetail(this, String.valueOf(dings.get(position).dingId)));
        setContentView(listView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DingInterfaceImpl.service().listDings(new LoadCallback<List<DingModel>>() {
            @Override
            public void onLoadSuccess(List<DingModel> result) {
                runOnUiThread(() -> {
                    dings.clear();
                    dings.addAll(result);
                    adapter.clear();
                    for (DingModel ding : result) {
                        adapter.add(ding.content + "  " + DingDetailActivity.stateText(DingListActivity.this, ding));
                    }
                });
            }
        });
    }
}
