// Stand-in for the maker's cloud speech SDK (old path): the recognizer init parameters.
package com.velvalia.hcicloudsdk.common.asr;

import com.velvalia.hcicloudsdk.common.InitParam;

public class AsrInitParam extends InitParam {
}
