// Stand-in for the maker's handwriting SDK: the session and recognition config of HciCloudHwr.
package com.velvalia.hcicloudsdk.common.hwr;

import com.velvalia.hcicloudsdk.common.ParamProcessor;

public class HwrConfig extends ParamProcessor {
}
