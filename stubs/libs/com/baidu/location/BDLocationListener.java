/*
 * Stand-in for the location SDK's BDLocationListener (com.baidu.location), written from this app's
 * callers: LocationClient reports each location to it on the main thread.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
