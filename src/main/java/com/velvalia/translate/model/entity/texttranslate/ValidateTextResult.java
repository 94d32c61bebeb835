/*
 * Holds the outcome of a text check; the getters simply return the fields, which start as false
 * and null until set.
 */
package com.velvalia.translate.model.entity.texttranslate;

/** Whether the text can be translated in the chosen direction, and the tip when it cannot. */
public class ValidateTextResult {
    public boolean valid;
    public String tipText;

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public boolean isTextValid() {
        return valid;
    }

    public String getTipText() {
        return tipText;
    }
}
