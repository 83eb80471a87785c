/*
 * Personal-data screen contract: receives account, name, sex code, mobile, signature and picture
 * URL, and shows success or default toasts.
 */
package com.cydavel.nature.modules.iv;

public interface PersonDataView {
    void setAcount(String acount);
    void setName(String name);
    void setSex(int sex);
    void setMobile(String mobile);
    void setSignature(String signature);
    void showSuccessToast();
    void showDefaultToast();
    void setUserPicture(String url);
}
