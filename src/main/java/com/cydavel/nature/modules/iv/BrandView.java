/*
 * Callbacks for result toasts, an image shown through a web view and a title; getBrandId supplies
 * the brand.
 */
package com.cydavel.nature.modules.iv;

/**
 * Brand screen.
 */
public interface BrandView {
    void showSuccessToast();
    void showQuXiaoToast();
    void showDefaultToast();
    void showWebViewImage(String url);
    void showGuangzhu();
    void setTitle(String title);
    String getBrandId();

}
