// Stand-in for the step-counting SDK: one source of daily steps.
package com.lanlerex.ldl.lesc.pedometer;

import android.content.Context;

import java.util.Date;

public interface Pedometer {

    void onCreate(Context context);

    void onDestroy();

    boolean isSupported(Context context);

    int readDailyStep();

    int readStep(Date date);

    String getDataSource();
}
