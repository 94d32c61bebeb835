// Stand-in for the maker's SDK class com.velvalia.hcicloudsdk.common.kb.KbConfig (keyboard
// session parameters: keyboard=qwerty|t9, pagecount, faultTolerantLevel...).
package com.velvalia.hcicloudsdk.common.kb;

import com.velvalia.hcicloudsdk.common.ParamProcessor;

public class KbConfig extends ParamProcessor {
}
