/*
 * Stand-in for the device location SDK: fixes come from Android's own LocationManager and Geocoder.
 */
package com.baidu.location;

import android.location.Location;

public class BDLocation {

    private final Location location;
    private final String address;

    BDLocation(Location location, String address) {
        this.location = location;
        this.address = address;
    }

    /** The address line of the fix, or null when none was asked for or found. */
    public String getAddrStr() {
        return address;
    }
}
