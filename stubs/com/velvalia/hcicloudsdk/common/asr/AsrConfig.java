// Stand-in for the maker's cloud speech SDK (old path): the recognition config ("k=v,k=v").
package com.velvalia.hcicloudsdk.common.asr;

import com.velvalia.hcicloudsdk.common.ParamProcessor;

public class AsrConfig extends ParamProcessor {
}
