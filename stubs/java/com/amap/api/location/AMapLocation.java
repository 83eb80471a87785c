// Stand-in for AMap location SDK com.amap.api.location.AMapLocation (outside location service, not served).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    /**
     * Unlike the SDK, this stub has no setters; these package-private fields keep their defaults
     * unless code in this package assigns them.
     */
    int errorCode;
    String errorInfo = "success";
    int locationType;
    String address = "", country = "", province = "", city = "", district = "", street = "", streetNum = "";
    String cityCode = "", adCode = "", aoiName = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getAddress() {
        return address;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAoiName() {
        return aoiName;
    }
}
