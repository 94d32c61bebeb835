// Stand-in for the maker's speech SDK (freetalk streaming recognition): one (partial or final)
// result, whose toString() is the JSON the app parses into VoiceData.
package com.velvalia.sdk.asr;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class FreetalkResult {
    public final String text;
    public final boolean isFinal;
    public final long startTime;
    public final long endTime;

    public FreetalkResult(String text, boolean isFinal, long startTime, long endTime) {
        this.text = text;
        this.isFinal = isFinal;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        JSONObject result = new JSONObject(true);
        result.put("text", text);
        result.put("confidence", 1);
        result.put("words", new ArrayList<>());
        JSONObject json = new JSONObject(true);
        json.put("start_time", startTime);
        json.put("end_time", endTime);
        json.put("result", result);
        json.put("is_final", isFinal);
        return json.toJSONString();
    }
}
