// Stand-in for the maker's OCR SDK class com.velvalia.hcicloudsdk.common.ocr.OcrTemplateId: the
// handle of a loaded recognition template.
package com.velvalia.hcicloudsdk.common.ocr;

public class OcrTemplateId {
    private int templateId;

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }
}
