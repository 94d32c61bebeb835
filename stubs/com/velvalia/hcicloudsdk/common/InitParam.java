// Stand-in for the maker's SDK class com.velvalia.hcicloudsdk.common.InitParam (system init
// parameters).
package com.velvalia.hcicloudsdk.common;

public class InitParam extends ParamProcessor {
}
