// Part of the AMap (Gaode) stand-ins (outside maps/location service, not served): the small place list that
// location, geocoding, reverse geocoding and input tips answer from. Not an AMap class.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StubPlaces {

    // name|province|city|district|street|number|citycode|adcode|lat|lon (the first is the default fix)
    private static final String[] TABLE = {
            "惠州西湖|广东省|惠州市|惠城区|环城西一路|8号|0752|441302|23.0838|114.3987",
            "惠州市人民政府|广东省|惠州市|惠城区|三新南路|1号|0752|441302|23.1109|114.4158",
            "惠州学院|广东省|惠州市|惠城区|演达大道|46号|0752|441302|23.0660|114.4195",
            "惠州火车站|广东省|惠州市|惠城区|惠州大道|1号|0752|441302|23.1270|114.3845",
            "淡水汽车站|广东省|惠州市|惠阳区|开城大道|188号|0752|441303|22.7868|114.4597",
            "深圳市民中心|广东省|深圳市|福田区|福中三路|1号|0755|440304|22.5431|114.0579",
            "广州塔|广东省|广州市|海珠区|阅江西路|222号|020|440105|23.1064|113.3245",
            "天安门|北京市|北京市|东城区|东长安街|1号|010|110101|39.9087|116.3975",
            "东方明珠|上海市|上海市|浦东新区|世纪大道|1号|021|310115|31.2397|121.4998",
            "杭州西湖|浙江省|杭州市|西湖区|龙井路|1号|0571|330106|30.2431|120.1473",
    };

    public final String name, province, city, district, street, number, cityCode, adCode;
    public final double lat, lon;

    private StubPlaces(String[] f) {
        name = f[0];
        province = f[1];
        city = f[2];
        district = f[3];
        street = f[4];
        number = f[5];
        cityCode = f[6];
        adCode = f[7];
        lat = Double.parseDouble(f[8]);
        lon = Double.parseDouble(f[9]);
    }

    private static final List<StubPlaces> ALL = new ArrayList<StubPlaces>();

    static {
        for (String row : TABLE) {
            ALL.add(new StubPlaces(row.split("\\|")));
        }
    }

    public static List<StubPlaces> all() {
        return Collections.unmodifiableList(ALL);
    }

    /** "省市区街道门牌", the city left out where it repeats the province. */
    public String formatAddress() {
        return province + (city.equals(province) ? "" : city) + district + street + number;
    }

    public static StubPlaces nearest(double lat, double lon) {
        StubPlaces best = null;
        double bestD = Double.MAX_VALUE;
        for (StubPlaces p : all()) {
            double dLat = p.lat - lat;
            double dLon = (p.lon - lon) * Math.cos(Math.toRadians(lat));
            double d = dLat * dLat + dLon * dLon;
            if (d < bestD) {
                bestD = d;
                best = p;
            }
        }
        return best;
    }

    /** Places whose name or address holds the keyword (or whose name the keyword holds); those in city first. */
    public static List<StubPlaces> search(String keyword, String city) {
        List<StubPlaces> inCity = new ArrayList<StubPlaces>();
        List<StubPlaces> others = new ArrayList<StubPlaces>();
        if (keyword == null || keyword.trim().length() == 0) {
            return inCity;
        }
        String k = keyword.trim();
        for (StubPlaces p : all()) {
            if (p.name.contains(k) || p.formatAddress().contains(k) || k.contains(p.name)) {
                if (city != null && city.length() > 0 && p.city.startsWith(city)) {
                    inCity.add(p);
                } else {
                    others.add(p);
                }
            }
        }
        inCity.addAll(others);
        return inCity;
    }
}
