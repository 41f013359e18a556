/*
 * Stand-in for the location SDK's LocationClientOption (com.baidu.location), written from this
 * app's callers. LocationClient uses the scan span (how often to report again). The stand-in has
 * no GPS, network positioning or coordinates, so the other settings have nothing to tune.
 */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    private int scanSpan;

    public LocationClientOption() {
    }

    public void setLocationMode(LocationMode locationMode) {
    }

    public void setCoorType(String coorType) {
    }

    /** Milliseconds between reports; below 1000 the client reports once per start. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setLocationNotify(boolean locationNotify) {
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
    }

    int getScanSpan() {
        return scanSpan;
    }
}
