// Stand-in for the maker's OCR SDK class com.velvalia.hcicloudsdk.common.ocr.OcrRecogResult:
// the text that HciCloudOcr.hciOcrRecog fills in.
package com.velvalia.hcicloudsdk.common.ocr;

public class OcrRecogResult {
    private String resultText;

    public String getResultText() {
        return resultText;
    }

    public void setResultText(String resultText) {
        this.resultText = resultText;
    }
}
