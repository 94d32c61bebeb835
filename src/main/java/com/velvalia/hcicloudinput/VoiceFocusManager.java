/*
 * Process-wide singleton that holds transient audio focus and watches the call state while
 * recording, and reports either kind of interruption to one OnFocusLossListener. init must run
 * first: without it, requestFocus does nothing and startListening returns quietly. hasFocus is
 * guarded by the instance lock. The phone listener is created and removed only inside tasks posted
 * to the main thread, so that field is touched on that thread alone.
 */
package com.velvalia.hcicloudinput;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 语音焦点管理：录音期间申请音频焦点并监听来电，焦点丢失时通知录音机
 */
public class VoiceFocusManager implements AudioManager.OnAudioFocusChangeListener {

    public interface OnFocusLossListener {
        void OnFocusLoss(int focus);
    }

    private static VoiceFocusManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AudioManager audioManager;
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;
    private OnFocusLossListener focusLossListener;
    private boolean hasFocus;

    public static synchronized VoiceFocusManager getInstance() {
        if (instance == null) {
            instance = new VoiceFocusManager();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is kept when there is one, so the manager holds no reference to
        // the caller that ran init.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        telephonyManager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public void setFocusLossListener(OnFocusLossListener listener) {
        this.focusLossListener = listener;
    }

    public synchronized void requestFocus() {
        // hasFocus blocks a second request while focus is held; a denied request leaves it false,
        // so the next call asks again.
        if (audioManager == null || hasFocus) {
            return;
        }
        hasFocus = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public synchronized void abandonFocus() {
        if (audioManager != null && hasFocus) {
            audioManager.abandonAudioFocus(this);
        }
        // Cleared even when nothing was abandoned, which keeps the flag right after the system
        // reported a loss.
        hasFocus = false;
    }

    public void releaseFocus() {
        abandonFocus();
    }

    /**
     * 开始监听来电
     */
    public void startListening() {
        // Posted to the main thread, so the listener is created there and its call-state callbacks
        // arrive on the main looper; a repeated call finds the field already set and does nothing.
        mainHandler.post(() -> {
            if (telephonyManager == null || phoneStateListener != null) {
                return;
            }
            phoneStateListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String phoneNumber) {
                    // Both ringing and off-hook count as a transient loss; the return to idle is
                    // not reported.
                    if (state != TelephonyManager.CALL_STATE_IDLE) {
                        notifyLoss(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
                    }
                }
            };
            try {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (SecurityException e) {
                phoneStateListener = null;
            }
        });
    }

    /**
     * 停止监听来电
     */
    public void stopListening() {
        mainHandler.post(() -> {
            if (telephonyManager != null && phoneStateListener != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            phoneStateListener = null;
        });
    }

    /**
     * abandonFocus runs now, but stopListening only posts its work, so the call listener stays
     * registered until the main thread reaches it; the loss listener is dropped at once, so
     * nothing is reported in between.
     */
    public void release() {
        abandonFocus();
        stopListening();
        focusLossListener = null;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Focus-loss codes are negative (loss, transient loss, transient loss that allows
        // ducking); gains are positive and ignored.
        if (focusChange < 0) {
            synchronized (this) {
                hasFocus = false;
            }
            notifyLoss(focusChange);
        }
    }

    private void notifyLoss(int focus) {
        // Read once into a local, so a concurrent release() cannot null the listener between the
        // check and the call.
        OnFocusLossListener l = focusLossListener;
        if (l != null) {
            l.OnFocusLoss(focus);
        }
    }
}
