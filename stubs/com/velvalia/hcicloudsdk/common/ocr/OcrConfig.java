// Stand-in for the maker's OCR SDK class com.velvalia.hcicloudsdk.common.ocr.OcrConfig: the
// "k=v,k=v" session/recognition configuration of HciCloudOcr.
package com.velvalia.hcicloudsdk.common.ocr;

import com.velvalia.hcicloudsdk.common.ParamProcessor;

public class OcrConfig extends ParamProcessor {
}
