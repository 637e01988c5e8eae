// Stand-in for the Samsung Accessory SDK's SAPeerAgent: the watch app's agent on the stand-in watch.
package com.samsung.android.sdk.accessory;

public class SAPeerAgent {
    public SAPeerAccessory getAccessory() {
        return new SAPeerAccessory();
    }
}
