// Stand-in for AMap search SDK com.amap.api.services.geocoder.RegeocodeAddress (outside maps service, not served).
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

    /**
     * The SDK's class also gives district, adcode, roads, POIs and more.
     */
    private final String formatAddress, province, city;

    RegeocodeAddress(String formatAddress, String province, String city) {
        this.formatAddress = formatAddress;
        this.province = province;
        this.city = city;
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
}
