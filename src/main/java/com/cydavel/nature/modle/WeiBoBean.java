/*
 * Holds a profile image URL and a screen name; the fields and getters keep their snake_case
 * spelling.
 */
package com.cydavel.nature.modle;

public class WeiBoBean {
    private String profile_image_url;
    private String screen_name;

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public String getScreen_name() {
        return screen_name;
    }
}
