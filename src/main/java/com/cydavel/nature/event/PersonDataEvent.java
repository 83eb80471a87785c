/*
 * Wraps a string fixed at construction, such as one of the constants below. These pair a success
 * tag with a failure tag for user info, province, city, county and sex changes, and GET_INFO has
 * no failure pair.
 */
package com.cydavel.nature.event;

public class PersonDataEvent {
    public static final String UPDATE_USERINFO_VIEW = "EVENT_UPDATE_USERINFO_VIEW";
    public static final String FAILURE_VIEW = "EVENT_FAILURE_VIEW";
    public static final String GET_PROVINCE = "EVENT_GET_PROVINCE"; // 获取省成功
    public static final String FAILURE_PROVINCE = "EVENT_FAILURE_PROVINCE";// 获取省失败
    public static final String GET_CITY = "EVENT_GET_CITY"; // 获取市成功
    public static final String FAILURE_CITY = "EVENT_FAILURE_CITY";// 获取市失败
    public static final String GET_COUNTY = "EVENT_GET_COUNTY"; //获取县成功
    public static final String FAILURE_COUNTY = "EVENT_FAILURE_COUNTY";// 获取县失败
    public static final String CHANGE_SEX = "EVENT_CHANGE_SEX"; //获取修改性别成功
    public static final String UNCHANGE_SEX = "EVENT_UNCHANGE_SEX";// 修改失败
    public static final String GET_INFO = "EVENT_GET_INFO";

    /**
     * Set only by the constructor, so a receiver reads the same tag that the sender chose.
     */
    private String data;

    public PersonDataEvent(String data) {
        this.data = data;
    }


    public String getData() {
        return data;
    }
}
