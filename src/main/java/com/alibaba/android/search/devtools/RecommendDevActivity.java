package com.alibaba.android.search.devtools;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.search.service.SearchConfigCenter;

/** The recommendation debug page (whitelisted users only): the debug user ids the config holds. */
public class RecommendDevActivity extends DingtalkBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("debugUserIds=" + SearchConfigCenter.getInstance().debugUserIds);
        setContentView(text);
    }
}
