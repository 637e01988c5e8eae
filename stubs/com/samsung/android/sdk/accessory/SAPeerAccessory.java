// Stand-in for the Samsung Accessory SDK's SAPeerAccessory: the device of the stand-in watch.
package com.samsung.android.sdk.accessory;

public class SAPeerAccessory {
    /**
     * Stand-in only: the product id the stand-in watch reports, set by tests (null by default).
     */
    public static String productId = null;

    public String getProductId() {
        return productId;
    }
}
