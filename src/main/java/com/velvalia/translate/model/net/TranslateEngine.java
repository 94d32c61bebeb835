/*
 * Keeps one shared client and at most one request in flight. translate() makes sure the client
 * matches the configured URL, cancels any earlier request, posts the text as UTF-8 plain text with
 * the TranslateType name as a header, and records the call as current. When a reply or failure
 * arrives, deliver moves to the main thread and passes it on only if that call is still current
 * and not cancelled. As a result, an older text's answer never reaches the callback once a newer
 * text has been sent.
 */
package com.velvalia.translate.model.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velvalia.hcicloudinput.R;
import com.velvalia.translate.model.entity.texttranslate.TranslateResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import unnamed.AppContextHolder;
import unnamed.HttpClientHelper;
import unnamed.TranslateType;

/**
 * Translates text on the translation server (base URL from the string resource
 * {@code translate_server_url}). One callback per request, on the main thread; {@link #unsuscribe()}
 * cancels the request in flight and keeps the callback.
 */
public class TranslateEngine {
    public static final String DEFAULT_BASE_URL = "https://translate.example/";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built engine.
     */
    public static volatile TranslateEngine instance;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Built by init and reused until the configured URL changes.
     */
    public TranslateApi api;
    public String baseUrl;
    public TranslateCallback callback;
    /**
     * The only call whose outcome may be delivered; it is guarded by the engine lock.
     */
    public Call<TranslateResult> current;

    public static TranslateEngine getInstance() {
        if (instance == null) {
            synchronized (TranslateEngine.class) {
                if (instance == null) {
                    instance = new TranslateEngine();
                }
            }
        }
        return instance;
    }

    /** Builds the client for the configured server; translate() does it when needed. */
    public synchronized void init() {
        Context context = AppContextHolder.getInstance().getContext();
        // With no context the URL is empty and falls back to DEFAULT_BASE_URL.
        String url = context != null ? context.getString(R.string.translate_server_url) : "";
        url = url.isEmpty() ? DEFAULT_BASE_URL : url;
        // Retrofit needs a base URL ending in "/"; a value ending in "api" becomes "api/", so
        // "translate" resolves under it.
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        // The client is rebuilt only when none exists yet or the URL changed.
        if (api == null || !url.equals(baseUrl)) {
            baseUrl = url;
            Map<String, String> headers = new HashMap<>();
            headers.put("x-call-type", "translate");
            api = HttpClientHelper.createCall(baseUrl, headers).create(TranslateApi.class);
        }
    }

    public void setTranslateCallback(TranslateCallback callback) {
        this.callback = callback;
    }

    public synchronized void translate(String text, TranslateType type) {
        // init runs first so api is never null here, then the earlier request is cancelled so only
        // the latest text gets answered.
        init();
        unsuscribe();
        RequestBody body = RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), text);
        final Call<TranslateResult> call = api.translate(type.name(), body);
        // current is set before enqueue so deliver can match the reply against it.
        current = call;
        call.enqueue(new Callback<TranslateResult>() {
            @Override
            public void onResponse(Call<TranslateResult> c, Response<TranslateResult> response) {
                TranslateResult result = response.body();
                deliver(call, cb -> {
                    // A failed status or missing body reports for example "HTTP 500", a server
                    // code other than 0 reports its message, and only code 0 yields the result.
                    if (!response.isSuccessful() || result == null) {
                        cb.onTranslateError("HTTP " + response.code());
                    } else if (result.code != 0) {
                        cb.onTranslateError(result.message);
                    } else {
                        cb.onTranslateSuccess(result.result);
                    }
                });
            }

            @Override
            public void onFailure(Call<TranslateResult> c, Throwable t) {
                // A cancelled call also ends up here, but deliver drops it because isCanceled() is
                // true.
                deliver(call, cb -> cb.onTranslateFailure(t));
            }
        });
    }

    /** Hands the outcome to the callback on the main thread unless the call was cancelled. */
    public final void deliver(Call<TranslateResult> call, Outcome outcome) {
        mainHandler.post(() -> {
            synchronized (TranslateEngine.this) {
                // The outcome is dropped when the call was cancelled or a newer translate()
                // replaced current. Clearing current under the lock keeps a later unsuscribe from
                // cancelling a finished call.
                if (call.isCanceled() || call != current) {
                    return;
                }
                current = null;
            }
            // The callback is read when the post runs, so one set after the request still receives
            // the outcome; with none set, the outcome is lost.
            if (callback != null) {
                outcome.apply(callback);
            }
        });
    }

    /** Cancels the request in flight. */
    public synchronized void unsuscribe() {
        if (current != null) {
            current.cancel();
            current = null;
        }
    }

    public interface Outcome {
        void apply(TranslateCallback callback);
    }

    public interface TranslateCallback {
        void onTranslateError(String errorInfo);

        void onTranslateFailure(Throwable throwable);

        void onTranslateSuccess(String result);
    }
}
