// Stand-in for the maker's SDK class com.velvalia.hcicloudsdk.common.CapabilityResult.
package com.velvalia.hcicloudsdk.common;

import java.util.ArrayList;

public class CapabilityResult {
    private ArrayList<CapabilityItem> capabilityList = new ArrayList<>();

    public ArrayList<CapabilityItem> getCapabilityList() {
        return capabilityList;
    }

    public void setCapabilityList(ArrayList<CapabilityItem> capabilityList) {
        this.capabilityList = capabilityList;
    }
}
