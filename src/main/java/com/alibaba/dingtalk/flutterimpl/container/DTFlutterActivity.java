package com.alibaba.dingtalk.flutterimpl.container;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;

import java.io.Serializable;
import java.util.Map;

import unnamed.FlutterEngineManager;

/**
 * The screen that holds a Flutter page opened by the router: the page named by "f_page", with its
 * "f_query" and "f_unique_id".
 */
public class DTFlutterActivity extends DingtalkBaseActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.content + 1);
        setContentView(container);
        if (savedInstanceState == null) {
            Serializable query = getIntent().getSerializableExtra("f_query");
            DTFlutterFragment fragment = FlutterEngineManager.createFragment(getIntent().getStringExtra("f_page"),
                    query instanceof Map ? (Map<String, Object>) query : null, getIntent().getStringExtra("f_unique_id"));
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        }
    }

    /** Closes the page, and with it this screen. */
    public void closePage() {
        finish();
    }
}
