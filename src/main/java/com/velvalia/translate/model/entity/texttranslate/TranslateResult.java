/*
 * TranslateEngine reads result only when the HTTP reply succeeded and code is 0; otherwise it
 * reads message.
 */
package com.velvalia.translate.model.entity.texttranslate;

/** Reply of the translation server: code 0 with the result, otherwise the error message. */
public class TranslateResult {
    public int code;
    public String result;
    public String message;
}
