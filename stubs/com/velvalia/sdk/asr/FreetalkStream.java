// Stand-in for the maker's speech SDK (freetalk streaming recognition): one recognition session.
package com.velvalia.sdk.asr;

public class FreetalkStream {
    public final String property;

    public FreetalkStream(String property) {
        this.property = property;
    }
}
