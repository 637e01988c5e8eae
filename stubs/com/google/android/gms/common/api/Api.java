// Stand-in for Google Play services' Api (play-services-base), here only the type of Wearable.API.
package com.google.android.gms.common.api;

public final class Api {
}
