package com.cydavel.nature.modules.iv;

/**
 * Brand screen; setBrandId returns a String rather than taking one.
 */
public interface BrandView {
    void showSuccessToast();
    void showQuXiaoToast();
    void showDefaultToast();
    void showWebViewImage(String msg);
    void showGuangzhu();
    void setTitle(String error);
    String setBrandId();

}
