package com.alibaba.android.dingtalkbase.widgets.voice;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;
import java.util.Map;

/**
 * A voice message bubble: shows the voice's length in seconds (as 5") on the side its direction
 * names, and a tap plays the voice through {@link VoicePlayer}, or stops it while it plays.
 */
public class VoicePlayerView extends AppCompatTextView {
    /** The side the bubble points to: right for sent voices, left for received ones. */
    public enum Direction {
        RIGHT, LEFT;
    }

    private String audioId;
    private String path;
    private long duration;
    private Map<String, String> bizParam;

    public VoicePlayerView(Context context) {
        this(context, null);
    }

    public VoicePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
    }

    public void setDirection(Direction direction) {
        setGravity(Gravity.CENTER_VERTICAL | (direction == Direction.RIGHT ? Gravity.END : Gravity.START));
    }

    /**
     * The voice to play: its id, url or local path, volume levels, length in milliseconds, and the
     * parameters its play request carries.
     */
    public void setVoiceData(String audioId, String path, List<Integer> volumes, long duration,
            Map<String, String> bizParam, Map<String, String> trackParam, Object params) {
        this.audioId = audioId;
        this.path = path;
        this.duration = duration;
        this.bizParam = bizParam;
        setText(getDurationString());
    }

    /** The voice's length in whole seconds, rounded up, as 5". */
    public String getDurationString() {
        long seconds = (duration + 999) / 1000;
        return seconds + "\"";
    }

    private void togglePlay() {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        VoicePlayer player = VoicePlayer.getInstance();
        if (player.playState != 0 && audioId != null && audioId.equals(player.currentAudioId)) {
            player.stop();
        } else {
            player.play(audioId, path, bizParam);
        }
    }
}
