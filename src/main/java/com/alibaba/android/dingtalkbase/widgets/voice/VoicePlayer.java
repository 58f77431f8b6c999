/*
 * Keeps one MediaPlayer at a time: playFrom stops and releases the current one, then prepares a
 * new player asynchronously and starts it once prepared. Each MediaPlayer callback first checks
 * that its player is still the current one, so a player replaced by a later play or stop is
 * ignored. Every listener event is posted to the main looper. This class's own methods change
 * mediaPlayer, playState and currentAudioId under the instance's lock. playState stays idle while
 * a new player prepares and becomes playing only in onPrepared, so pause and seekTo do nothing
 * before then.
 */
package com.alibaba.android.dingtalkbase.widgets.voice;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AppContextHolder;

/**
 * Plays one voice message at a time (a url or a local path) on the voice stream, and tells its
 * listeners, on the main thread, when an audio starts, pauses, resumes, stops, completes or fails.
 * playState is 0 while idle, 1 while playing and 2 while paused; currentAudioId names the audio
 * being played or paused.
 */
public class VoicePlayer {
    private static final String TAG = "VoicePlayer";
    private static final int STATE_IDLE = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSED = 2;

    /** Hears what happens to the audio being played; each callback does nothing unless overridden. */
    public static class VoicePlayerListener {
        public void onStart(Object audioId) {
        }

        public void onResume(Object audioId) {
        }

        public void onPause(Object audioId) {
        }

        public void onStop(Object audioId) {
        }

        public void onError(Object audioId, int errorCode) {
        }

        public void onComplete(Object audioId) {
        }
    }

    private interface Event {
        void send(VoicePlayerListener listener, Object audioId);
    }

    public static VoicePlayer getInstance() {
        // Looks the instance up through PluginManager by its class.
        return PluginManager.getInstance().getPlugin(VoicePlayer.class);
    }

    public AudioManager audioManager;
    public int playState = STATE_IDLE;
    public Object currentAudioId;
    private MediaPlayer mediaPlayer;
    /**
     * Copy-on-write, so listeners can be added or removed while a notification walks the list
     * without a ConcurrentModificationException.
     */
    private final List<VoicePlayerListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public VoicePlayer() {
        Context context = AppContextHolder.getInstance().context;
        // Null when no application context is held; getStreamType then uses the music stream.
        audioManager = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /** The stream voice plays on: the call stream while the device is in communication mode. */
    public int getStreamType() {
        if (audioManager != null && audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION) {
            return AudioManager.STREAM_VOICE_CALL;
        }
        return AudioManager.STREAM_MUSIC;
    }

    public void addListener(VoicePlayerListener listener) {
        // A listener already added is not added again, so it hears each event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(VoicePlayerListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners(final Event event, final Object audioId) {
        // Runs later on the main thread, for the listeners registered at that time rather than
        // when the event was raised.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (VoicePlayerListener listener : listeners) {
                    event.send(listener, audioId);
                }
            }
        });
    }

    /** Plays audioId from url (or path) from its start, stopping whatever plays now. */
    public void play(String audioId, String url, Map<String, String> params) {
        // Both overloads start at position 0 and pass no duration, extra or common params.
        playFrom(audioId, url, 0, 0, null, params, null);
    }

    public void play(String audioId, String url, Object params) {
        playFrom(audioId, url, 0, 0, null, params, null);
    }

    /**
     * Plays audioId from url (or path) starting at position milliseconds, stopping whatever plays
     * now. duration and the params are what the caller knows of the audio; playing needs none.
     */
    public synchronized void playFrom(final String audioId, String url, final int position, int duration,
            Object extra, Object params, Object commonParams) {
        // Sends onStop for the audio being replaced, if any, before the new one is set up.
        stop();
        final MediaPlayer player = new MediaPlayer();
        // Set before preparing, so this player's callbacks pass the mediaPlayer == mp checks until
        // it is replaced.
        mediaPlayer = player;
        currentAudioId = audioId;
        try {
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setLegacyStreamType(getStreamType())
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build());
            player.setDataSource(url);
        } catch (Exception e) {
            Log.w(TAG, "cannot play " + audioId + ": " + e);
            // The player is still current here, so fail releases it through release(), and
            // listeners get onError with code -1.
            fail(player, audioId, -1);
            return;
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                synchronized (VoicePlayer.this) {
                    // Ignores a player that stop or a later play has already replaced.
                    if (mediaPlayer != mp) {
                        return;
                    }
                    // A position of 0 or less plays from the start.
                    if (position > 0) {
                        mp.seekTo(position);
                    }
                    mp.start();
                    playState = STATE_PLAYING;
                }
                // Posted after the lock is dropped; listeners get the audioId this call was
                // started with.
                notifyListeners(new Event() {
                    @Override
                    public void send(VoicePlayerListener listener, Object id) {
                        listener.onStart(id);
                    }
                }, audioId);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                synchronized (VoicePlayer.this) {
                    if (mediaPlayer != mp) {
                        return;
                    }
                    // Resets the state to idle with no audio before onComplete is sent.
                    release();
                }
                notifyListeners(new Event() {
                    @Override
                    public void send(VoicePlayerListener listener, Object id) {
                        listener.onComplete(id);
                    }
                }, audioId);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                synchronized (VoicePlayer.this) {
                    if (mediaPlayer != mp) {
                        // Returning true tells MediaPlayer the error is handled, so it does not
                        // also call the completion listener.
                        return true;
                    }
                }
                // The check above and the one in fail take the lock separately, so fail checks
                // again before releasing.
                fail(mp, audioId, what);
                return true;
            }
        });
        player.prepareAsync();
    }

    private synchronized void fail(MediaPlayer player, Object audioId, final int errorCode) {
        // A player that is no longer current is released on its own, leaving the current player
        // and the state untouched.
        if (mediaPlayer == player) {
            release();
        } else {
            player.release();
        }
        notifyListeners(new Event() {
            @Override
            public void send(VoicePlayerListener listener, Object id) {
                listener.onError(id, errorCode);
            }
        }, audioId);
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Also reached when the player is already null, so the state always ends idle.
        playState = STATE_IDLE;
        currentAudioId = null;
    }

    public synchronized void pause() {
        // Pausing while preparing, paused or idle does nothing and sends no event.
        if (mediaPlayer == null || playState != STATE_PLAYING) {
            return;
        }
        mediaPlayer.pause();
        playState = STATE_PAUSED;
        notifyListeners(new Event() {
            @Override
            public void send(VoicePlayerListener listener, Object id) {
                listener.onPause(id);
            }
        }, currentAudioId);
    }

    /** Moves the audio being played or paused to position milliseconds. */
    public synchronized void seekTo(int position) {
        // Works while paused as well as while playing.
        if (mediaPlayer != null && playState != STATE_IDLE) {
            mediaPlayer.seekTo(position);
        }
    }

    /** Stops the audio being played or prepared; its listeners hear onStop. */
    public synchronized void stop() {
        if (mediaPlayer == null) {
            return;
        }
        // Saved before release() clears currentAudioId, so onStop gets the id of the audio that
        // was stopped.
        Object audioId = currentAudioId;
        // A player that is still preparing is idle, so it is released without stop().
        if (playState != STATE_IDLE) {
            mediaPlayer.stop();
        }
        release();
        notifyListeners(new Event() {
            @Override
            public void send(VoicePlayerListener listener, Object id) {
                listener.onStop(id);
            }
        }, audioId);
    }
}
