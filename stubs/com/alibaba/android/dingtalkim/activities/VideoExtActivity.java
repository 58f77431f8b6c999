// Stand-in for the short-video recorder's screen (camera and native encoder, neither of which is here):
// it keeps what the recording was asked for (durations in ms, quality, camera 0 front / 1 back, mode),
// records nothing and ends without a result.
package com.alibaba.android.dingtalkim.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class VideoExtActivity extends Activity {
    public int maxDuration;
    public int minDuration;
    public int quality;
    public int cameraPosition;
    public int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxDuration = getIntent().getIntExtra("maxDuration", 0);
        minDuration = getIntent().getIntExtra("minDuration", 0);
        quality = getIntent().getIntExtra("quality", 0);
        cameraPosition = getIntent().getIntExtra("cameraPosition", 0);
        mode = getIntent().getIntExtra("mode", 0);
        TextView view = new TextView(this);
        view.setText(String.valueOf(maxDuration / 1000));
        setContentView(view);
        setResult(RESULT_CANCELED);
    }
}
