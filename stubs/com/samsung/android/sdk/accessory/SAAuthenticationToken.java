// Stand-in for the Samsung Accessory SDK's SAAuthenticationToken (a type only; the stand-in does no authentication).
package com.samsung.android.sdk.accessory;

public class SAAuthenticationToken {
}
