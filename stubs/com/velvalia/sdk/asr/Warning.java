// Stand-in for the maker's speech SDK (freetalk streaming recognition): a session-start warning.
package com.velvalia.sdk.asr;

public class Warning {
}
