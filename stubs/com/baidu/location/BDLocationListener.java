/*
 * Stand-in for the device location SDK: fixes come from Android's own LocationManager and Geocoder.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
