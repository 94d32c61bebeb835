/*
 * Holds the duration of a piece of pcm audio, its list of volume values and a flag marking the
 * last piece, exposed through plain getters and setters.
 */
package com.velvalia.hcicloud_recorder;

import java.util.ArrayList;

/**
 * pcm 音频数据的包装类
 */
public class PcmInfo {
    /**
     * Stays false until setFinal marks the data as final.
     */
    public boolean isFinal = false;
    public long duration;
    public ArrayList<Integer> volumeData;

    public long getDuration() {
        return duration;
    }

    public ArrayList<Integer> getVolumeData() {
        return volumeData;
    }

    public boolean isFinal() {
        return isFinal;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFinal(boolean aFinal) {
        isFinal = aFinal;
    }

    public void setVolumeData(ArrayList<Integer> volumeData) {
        this.volumeData = volumeData;
    }
}
