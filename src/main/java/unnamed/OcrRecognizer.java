/*
 * Wraps one HciOcrManager shared through a single OcrRecognizer. Callers set a RecognitionMode and
 * register RecognizeListeners first. They then either call recognize for a full cycle on one
 * image, or drive the steps themselves with init, setImageBuffer or setQrImage, dispatchResult and
 * release. Results and error codes reach every listener through ListenerDispatcher. Every method
 * that touches the engine needs getInstance to have run first.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.ArrayList;

/**
 * 识别引擎管理类
 * Singleton pattern: Manages a single OcrRecognizer instance
 */
public class OcrRecognizer {
    /**
     * The lock is taken on every call. engine is set only once, together with the first instance.
     */
    public static volatile OcrRecognizer instance;
    /**
     * This is null until getInstance first runs.
     */
    public static HciOcrManager engine;
    /**
     * This is null until setConfig is called; init and recognize pass it to the engine as it is.
     */
    public RecognitionMode config;
    /**
     * This is null until the first addListener. Every dispatch checks for null, so before then
     * failures are dropped and dispatchResult still returns its code check.
     */
    public ListenerDispatcher listeners;

    /**
     * 获取单例实例，首次调用时创建
     */
    public static OcrRecognizer getInstance() {
        // The null check runs inside the lock, so two threads calling at once still create only
        // one instance.
        synchronized (OcrRecognizer.class) {
            if (instance == null) {
                instance = new OcrRecognizer();
                engine = HciOcrManager.getInstance();
            }
        }
        return instance;
    }

    /**
     * 设置识别模式配置
     */
    public void setConfig(@NonNull RecognitionMode mode) {
        this.config = mode;
    }

    /**
     * 释放识别引擎资源
     */
    public void release() {
        // Stops and releases the shared engine but keeps the listeners and config.
        engine.stopSession();
        engine.release();
    }

    /**
     * 获取当前识别配置
     */
    public RecognitionMode getConfig() {
        return config;
    }

    /**
     * 添加识别结果监听器
     */
    public void addListener(@NonNull RecognizeListener listener) {
        // The dispatcher is created on the first add.
        if (listeners == null) {
            listeners = new ListenerDispatcher();
        }
        listeners.addListener(listener);
    }

    /**
     * 使用给定数据和上下文执行识别，完成后释放引擎
     */
    public void recognize(@NonNull Context context, byte[] imageData) {
        // Runs the whole cycle (init, start, feed, recognize, stop, release), so no separate
        // init() is needed. config must be set first. With no listeners the result is dropped.
        engine.init(context, config);
        engine.startSession();
        engine.setImageBuffer(imageData);
        
        OcrResult result = new OcrResult();
        int errorCode = engine.recognize(result);
        
        // Code 0 counts as success. Any other code goes to onFailure unchanged; for example, 5
        // gives onFailure(5).
        if (errorCode == 0 && listeners != null) {
            listeners.onResult(result);
        } else if (listeners != null) {
            listeners.onFailure(errorCode);
        }
        
        // Stop and release happen only after the listeners return, so every listener runs while
        // the session is still open.
        engine.stopSession();
        engine.release();
    }

    /**
     * 移除识别结果监听器
     */
    public void removeListener(@NonNull RecognizeListener listener) {
        if (listeners != null) {
            listeners.removeListener(listener);
        }
    }

    /**
     * 初始化引擎并启动会话
     */
    public boolean init(Context context) {
        // && short-circuits: if engine init returns false, startSession is not attempted and false
        // is returned.
        return engine.init(context, config) && engine.startSession();
    }

    /**
     * 向识别引擎设置完整数据
     */
    public void setImageBuffer(byte[] imageData) {
        engine.setImageBuffer(imageData);
    }

    /**
     * 向识别引擎设置部分数据
     */
    public void setQrImage(byte[] imageData, int width, int height) {
        engine.setQrImage(imageData, width, height);
    }

    /**
     * 触发识别并通过监听器回调返回结果
     */
    public boolean dispatchResult(OcrResult result) {
        // Needs init() and a feed beforehand. Returns true on code 0 even when no listener was
        // told.
        int errorCode = engine.recognize(result);
        
        if (errorCode == 0 && listeners != null) {
            listeners.onResult(result);
        } else if (listeners != null) {
            listeners.onFailure(errorCode);
        }
        
        return errorCode == 0;
    }

    /**
     * 识别结果监听器接口
     */
    public interface RecognizeListener {
        void onResult(OcrResult result);
        void onFailure(int errorCode);
    }

    /**
     * 内部类: 监听器调度器,用于管理多个监听器
     */
    private class ListenerDispatcher implements RecognizeListener {
        /**
         * Listeners are called in the order they were added. One added twice is called twice, and
         * removeListener takes out only its first occurrence, as ArrayList.remove does.
         */
        public final ArrayList<RecognizeListener> listeners;

        public ListenerDispatcher() {
            this.listeners = new ArrayList<>();
        }

        public void addListener(RecognizeListener listener) {
            listeners.add(listener);
        }

        public void removeListener(RecognizeListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void onFailure(int errorCode) {
            // A copy is walked, so a listener may add or remove listeners during this callback.
            for (RecognizeListener listener : new ArrayList<>(listeners)) {
                listener.onFailure(errorCode);
            }
        }

        @Override
        public void onResult(OcrResult result) {
            for (RecognizeListener listener : new ArrayList<>(listeners)) {
                listener.onResult(result);
            }
        }
    }
}
