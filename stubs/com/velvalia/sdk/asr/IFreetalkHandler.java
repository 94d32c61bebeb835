// Stand-in for the maker's speech SDK (freetalk streaming recognition): the callback interface.
package com.velvalia.sdk.asr;

public interface IFreetalkHandler {
    void onStart(FreetalkStream stream, int code, Warning[] warnings);

    void onEnd(FreetalkStream stream, int reason);

    void onError(FreetalkStream stream, int code);

    void onEvent(FreetalkStream stream, FreetalkEvent event);

    void onResult(FreetalkStream stream, FreetalkResult result);
}
