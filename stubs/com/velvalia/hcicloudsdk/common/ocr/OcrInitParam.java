// Stand-in for the maker's OCR SDK class com.velvalia.hcicloudsdk.common.ocr.OcrInitParam: the
// "k=v,k=v" init configuration of HciCloudOcr.
package com.velvalia.hcicloudsdk.common.ocr;

import com.velvalia.hcicloudsdk.common.ParamProcessor;

public class OcrInitParam extends ParamProcessor {
}
