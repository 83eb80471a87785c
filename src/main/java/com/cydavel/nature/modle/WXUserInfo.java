/*
 * Wraps a reply whose data is a LoginData holding member info.
 */
package com.cydavel.nature.modle;

import com.cydavel.nature.modle.item.LoginData;

public class WXUserInfo {
    private LoginData data;

    public LoginData getData() {
        return data;
    }
}
