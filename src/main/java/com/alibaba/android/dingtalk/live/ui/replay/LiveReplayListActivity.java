/*
 * Builds its layout in code: a single-line search box, a suggestion list hidden until it has
 * items, and a container for LiveReplayListFragment. The fragment receives the cid and anchorId
 * extras and a RemovePresenter for deletions. Typing passes the trimmed words to the suggestion
 * presenter built with this activity as its view, and onGetSuggest shows whatever list arrives.
 * Pressing the keyboard action or picking a suggestion runs search. search records the words,
 * empties the suggestions, hides the keyboard and hands the keyword to the fragment.
 */
package com.alibaba.android.dingtalk.live.ui.replay;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.android.dingtalk.live.ui.replay.search.IReplaySearchListener;
import com.alibaba.android.dingtalk.live.ui.replay.search.ReplaySearchSuggestContract;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;
import unnamed.ReplaySearchSuggestPresenter;

/**
 * The replays of a conversation (extras "cid", and "anchorId" for one anchor's), with a search
 * box: typing suggests titles, and searching (or a suggestion) lists the matching replays.
 */
public class LiveReplayListActivity extends DingtalkBaseActivity
        implements IReplaySearchListener, ReplaySearchSuggestContract.View {
    EditText searchView;
    ListView suggestView;
    LiveReplayListFragment fragment;
    private ArrayAdapter<String> suggestAdapter;
    private ReplaySearchSuggestContract.Presenter suggestPresenter;
    /** The words searched last: they are not suggested for again. */
    private String searched;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.dt_live_replay_list_title);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        searchView = new EditText(this);
        searchView.setId(R.id.live_replay_search);
        searchView.setHint(R.string.dt_live_replay_search_hint);
        searchView.setSingleLine(true);
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        root.addView(searchView);
        suggestView = new ListView(this);
        suggestView.setId(R.id.live_replay_suggest);
        suggestView.setVisibility(View.GONE);
        root.addView(suggestView);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.live_replay_list_container);
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        String cid = getIntent().getStringExtra("cid");
        suggestPresenter = new ReplaySearchSuggestPresenter(this, cid);
        suggestAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        suggestView.setAdapter(suggestAdapter);
        suggestView.setOnItemClickListener((parent, view, position, id) -> {
            String word = suggestAdapter.getItem(position);
            // Set before setText, so the text watcher that setText triggers sees the same words
            // and skips a fresh suggestion load.
            searched = word;
            searchView.setText(word);
            search(word);
        });
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String word = s.toString().trim();
                // An emptied box clears and hides the suggestions instead of asking for any.
                if (TextUtils.isEmpty(word)) {
                    onGetSuggest(null);
                } else if (!word.equals(searched)) {
                    suggestPresenter.loadSuggest(word);
                }
            }
        });
        // Every editor action is treated as a search, whatever its id, and consumed.
        searchView.setOnEditorActionListener((v, actionId, event) -> {
            search(searchView.getText().toString().trim());
            return true;
        });

        fragment = new LiveReplayListFragment();
        Bundle args = new Bundle();
        args.putString("cid", cid);
        // Without an anchorId extra the fragment gets 0.
        args.putLong("anchorId", getIntent().getLongExtra("anchorId", 0L));
        fragment.setArguments(args);
        fragment.presenter = new RemovePresenter(this, fragment);
        // commitNow attaches the fragment synchronously, before onCreate returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.live_replay_list_container, fragment).commitNow();
    }

    void search(String keyword) {
        // Recording the words keeps the text watcher from loading suggestions for them while the
        // box still holds them.
        searched = keyword;
        onGetSuggest(null);
        hideKeyboard();
        fragment.search(keyword);
    }

    @Override
    public void onGetSuggest(List<String> suggestions) {
        suggestAdapter.clear();
        if (suggestions != null) {
            suggestAdapter.addAll(suggestions);
        }
        // Null or empty suggestions hide the list; any item shows it.
        suggestView.setVisibility(suggestAdapter.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void hideKeyboard() {
        // A null InputMethodManager is tolerated; the box still loses focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        }
        searchView.clearFocus();
    }
}
