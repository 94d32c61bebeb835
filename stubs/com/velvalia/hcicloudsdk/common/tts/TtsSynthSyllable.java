// Stand-in for the maker's SDK synthesized syllable (text and its pronunciation).
package com.velvalia.hcicloudsdk.common.tts;

public class TtsSynthSyllable {
    public String text;
    public String pronounciationText;

    public TtsSynthSyllable(String text, String pronounciationText) {
        this.text = text;
        this.pronounciationText = pronounciationText;
    }

    public String getText() {
        return text;
    }

    public String getPronounciationText() {
        return pronounciationText;
    }
}
