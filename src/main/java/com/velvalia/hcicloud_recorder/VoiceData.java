/*
 * Carries one recognition result: the sentence's start and end times, the recognized text with its
 * confidence and per-word details in RcogText and Word, and a flag separating interim from final
 * results. All three classes are plain data holders with public fields. VoiceData and RcogText
 * also expose getters and setters, while Word is used only through its fields.
 */
package com.velvalia.hcicloud_recorder;

import java.util.List;

/**
 * 表示识别结果
 */
public class VoiceData {

    /**
     * 表示结果文本
     */
    public static class RcogText {

        /**
         * 识别的文字结果
         */
        public String text;
        /**
         * 识别结果的置信度
         */
        public float confidence;
        /**
         * 表示每个词的详细信息
         */
        public List<Word> words;

        public float getConfidence() {
            return confidence;
        }

        public String getText() {
            return text;
        }

        public List<Word> getWords() {
            return words;
        }

        public void setConfidence(float confidence) {
            this.confidence = confidence;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setWords(List<Word> words) {
            this.words = words;
        }
    }

    /**
     * 表示结果中每个词的结果
     */
    public static class Word {

        /**
         * 表示词开始时间
         */
        public long start_time;
        /**
         * 表示词结束时间
         */
        public long end_time;

        /**
         * 词的置信度，即词识别结果的可信程度
         */
        public float confidence;
        /**
         * 表示每个词语的信息
         */
        public String word;
        /**
         * 表示每个词的类型
         */
        public String type;
    }

    /**
     * 表示本句话中的开始时间
     */
    public long start_time;
    /**
     * 表示本句话中的结束时间
     */
    public long end_time;
    /**
     * 到目前为止识别结果
     */
    public RcogText result;
    /**
     * 如果False，则表示本识别结果为中间结果
     * 如果True，则表示本识别结果为最终结果
     */
    public boolean is_final;

    public long getEnd_time() {
        return end_time;
    }

    public RcogText getResult() {
        return result;
    }

    public long getStart_time() {
        return start_time;
    }

    /**
     * Accessor names keep the snake_case field names, so is_final is read through isIs_final.
     */
    public boolean isIs_final() {
        return is_final;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setIs_final(boolean is_final) {
        this.is_final = is_final;
    }

    public void setResult(RcogText result) {
        this.result = result;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    @Override
    public String toString() {
        // result is printed through RcogText's inherited Object.toString, because RcogText defines
        // none, so the recognized text itself does not appear in this output.
        return "VoiceData{" +
                "start_time=" + start_time +
                ", end_time=" + end_time +
                ", result=" + result +
                ", is_final=" + is_final +
                '}';
    }
}
