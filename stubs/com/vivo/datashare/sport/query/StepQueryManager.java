// Stand-in for the vivo assistant data-share SDK's step query: asks the assistant app (package
// com.vivo.assistant) through its data-share provider; without the app nothing is supported.
package com.vivo.datashare.sport.query;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.vivo.datashare.sport.query.stepImpl.IStepProvider;

import unnamed.DayStepInfo;
import unnamed.WeekStepResult;

public class StepQueryManager implements IStepProvider {
    private static final String ASSISTANT = "com.vivo.assistant";
    private static final Uri DATA_SHARE = Uri.parse("content://com.vivo.assistant.datashare");

    private final Context context;

    public StepQueryManager(Context context) {
        this.context = context;
    }

    private ApplicationInfo assistant() {
        try {
            return context.getPackageManager().getApplicationInfo(ASSISTANT, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public boolean isSupportVersion() {
        return assistant() != null;
    }

    @Override
    public boolean isAssistantEnable() {
        ApplicationInfo info = assistant();
        return info != null && info.enabled;
    }

    @Override
    public int queryTodayStep() {
        Bundle answer = context.getContentResolver().call(DATA_SHARE, "queryTodayStep", null, null);
        return answer == null ? -1 : answer.getInt("steps", -1);
    }

    @Override
    public Object getLastWeekSteps() {
        Bundle answer = context.getContentResolver().call(DATA_SHARE, "queryLastWeekSteps", null, null);
        if (answer == null) {
            return null;
        }
        String[] dates = answer.getStringArray("dates");
        int[] steps = answer.getIntArray("steps");
        WeekStepResult result = new WeekStepResult();
        int n = dates == null || steps == null ? 0 : Math.min(dates.length, steps.length);
        result.days = new DayStepInfo[n];
        for (int i = 0; i < n; i++) {
            result.days[i] = new DayStepInfo();
            result.days[i].date = dates[i];
            result.days[i].steps = steps[i];
        }
        return result;
    }
}
