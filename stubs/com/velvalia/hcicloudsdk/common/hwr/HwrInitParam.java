// Stand-in for the maker's handwriting SDK: the init parameters of HciCloudHwr.hciHwrInit.
package com.velvalia.hcicloudsdk.common.hwr;

import com.velvalia.hcicloudsdk.common.ParamProcessor;

public class HwrInitParam extends ParamProcessor {
}
