/*
 * Shows a favorites search as a plain list. onCreate makes an empty ArrayAdapter-backed ListView
 * the whole screen, then asks the favorites service with the intent's keyword and appends each
 * result's text when the answer arrives.
 */
package com.alibaba.dingtalk.cspacebase.favorite;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.dingtalk.cspacebase.favorite.idl.FavoriteModel;

import java.util.List;

import unnamed.LoadCallback;

/** The signed-in user's favorites whose text holds the keyword, newest first: a row of text for each. */
public class FavoriteListActivity extends Activity {
    public static final String EXTRA_KEYWORD = "keyword";
    public ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        setContentView(listView);
        // A missing keyword extra searches with the empty string.
        FavoriteInterface.service().searchFavorites(getIntent().getExtras().getString(EXTRA_KEYWORD, ""), new LoadCallback<List<FavoriteModel>>() {
            @Override
            public void onLoadSuccess(List<FavoriteModel> result) {
                // Rows are added on the UI thread, where a list adapter must be changed, and each
                // ArrayAdapter.add refreshes the ListView.
                runOnUiThread(() -> {
                    for (FavoriteModel favorite : result) {
                        adapter.add(favorite.text);
                    }
                });
            }
        });
    }
}
