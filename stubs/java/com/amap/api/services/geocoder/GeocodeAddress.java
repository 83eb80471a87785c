// Stand-in for AMap search SDK com.amap.api.services.geocoder.GeocodeAddress (outside maps service, not served).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {

    /**
     * Only these four values are kept; the SDK's class also gives district, adcode, level and
     * more.
     */
    private final String formatAddress, province, city;
    private final LatLonPoint latLonPoint;

    GeocodeAddress(String formatAddress, String province, String city, LatLonPoint latLonPoint) {
        this.formatAddress = formatAddress;
        this.province = province;
        this.city = city;
        this.latLonPoint = latLonPoint;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
