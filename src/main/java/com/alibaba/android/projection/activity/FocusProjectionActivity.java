/*
 * Builds the cast form in code, with no layout file: a number-only field and a start button whose
 * tap trims the typed code and passes it to FocusInterface.recordEvent. The activity attaches
 * itself to FocusInterface once its view is set and detaches before the base teardown, so the
 * attachment lasts exactly as long as the page. The screen-capture consent comes back through
 * onActivityResult and is handed to ProjectionEngine only when its request code is
 * REQUEST_CAPTURE.
 */
package com.alibaba.android.projection.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.projection.manager.ProjectionEngine;
import com.alibaba.dingtalk.projection.FocusInterface;

import unnamed.AppContextHolder;
import unnamed.R;

/**
 * The cast page: the cast code shown on the projector is typed in and the cast starts. The page
 * is the engine's activity while it is open; the screen-capture consent comes back to it.
 */
public class FocusProjectionActivity extends DingtalkBaseActivity {
    /**
     * ProjectionAcceptedRunnable starts the system capture intent with this code, and
     * onActivityResult matches on it, so both must use this constant.
     */
    public static final int REQUEST_CAPTURE = 1001;

    /**
     * The application context is used, so FLAG_ACTIVITY_NEW_TASK is needed: Android refuses to
     * start an activity from a non-activity context without it.
     */
    public static void start() {
        Context context = AppContextHolder.getInstance().getContext();
        Intent intent = new Intent(context, FocusProjectionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText code = new EditText(this);
        code.setInputType(InputType.TYPE_CLASS_NUMBER);
        code.setHint(R.string.dt_focus_input_projection_code);
        root.addView(code);
        Button start = new Button(this);
        start.setText(R.string.dt_focus_start_projection);
        start.setOnClickListener(v -> FocusInterface.getInstance().recordEvent(code.getText().toString().trim(), null));
        root.addView(start);
        setContentView(root);
        FocusInterface.getInstance().attachActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE) {
            // A refused or cancelled consent is still forwarded, with false as its flag.
            ProjectionEngine.getInstance().setCaptureResult(data, resultCode == RESULT_OK);
        }
    }

    @Override
    protected void onDestroy() {
        FocusInterface.getInstance().detachActivity();
        super.onDestroy();
    }
}
