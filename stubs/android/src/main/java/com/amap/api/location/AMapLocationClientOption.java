package com.amap.api.location;

/** Stand-in for AMap's location options. */
public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }
    public enum AMapLocationPurpose { SignIn }

    private boolean needAddress = true;
    private boolean locationCacheEnable = true;
    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private AMapLocationPurpose locationPurpose;
    private boolean onceLocation;
    private boolean onceLocationLatest;

    public boolean isNeedAddress() { return needAddress; }
    public void setNeedAddress(boolean needAddress) { this.needAddress = needAddress; }
    public boolean isLocationCacheEnable() { return locationCacheEnable; }
    public void setLocationCacheEnable(boolean enable) { this.locationCacheEnable = enable; }
    public AMapLocationMode getLocationMode() { return locationMode; }
    public void setLocationMode(AMapLocationMode locationMode) { this.locationMode = locationMode; }
    /**
     * Purpose and onceLocationLatest are only stored here and nothing reads them, so unlike AMap's
     * SDK neither changes how fixes are taken.
     */
    public void setLocationPurpose(AMapLocationPurpose purpose) { this.locationPurpose = purpose; }
    /** One fix, then the client stops. */
    public boolean isOnceLocation() { return onceLocation; }
    public void setOnceLocation(boolean once) { this.onceLocation = once; }
    public void setOnceLocationLatest(boolean latest) { this.onceLocationLatest = latest; }
}
