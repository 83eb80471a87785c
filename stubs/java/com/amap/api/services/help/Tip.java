// Stand-in for AMap search SDK com.amap.api.services.help.Tip (outside maps service, not served).
package com.amap.api.services.help;

public class Tip {

    private final String name;
    private final String address;

    Tip(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
