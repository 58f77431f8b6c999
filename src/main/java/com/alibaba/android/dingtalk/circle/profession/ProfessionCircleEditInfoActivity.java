package com.alibaba.android.dingtalk.circle.profession;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;

import unnamed.R;

/** The screen where a user edits their circle page; its caller waits for it with request code 16. */
public class ProfessionCircleEditInfoActivity extends DingtalkBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.dt_circle_edit_info);
        setContentView(title);
        setResult(RESULT_CANCELED);
    }
}
