// Stand-in for Google Play services' GoogleApiClient: the client handle GameHelper gives to Games calls.
package com.google.android.gms.common.api;

/**
 * Empty here, while the Play services class is abstract, with connect and disconnect methods.
 */
public class GoogleApiClient {
}
