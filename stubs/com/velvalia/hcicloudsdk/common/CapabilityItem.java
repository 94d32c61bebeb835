// Stand-in for the maker's SDK class com.velvalia.hcicloudsdk.common.CapabilityItem.
package com.velvalia.hcicloudsdk.common;

public class CapabilityItem {
    private String capKey;

    public CapabilityItem() {
    }

    public CapabilityItem(String capKey) {
        this.capKey = capKey;
    }

    public String getCapKey() {
        return capKey;
    }

    public void setCapKey(String capKey) {
        this.capKey = capKey;
    }
}
