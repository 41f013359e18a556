/*
 * Stand-in for the location SDK's BDLocation (com.baidu.location), written from this app's
 * callers: a reported location; only its city is used.
 */
package com.baidu.location;

public class BDLocation {

    private String city;

    public BDLocation() {
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
