/*
 * Card-binding screen contract: supplies holder name, card type, account and mobile, and shows
 * result toasts.
 */
package com.cydavel.nature.modules.iv;

public interface BindCardsView {
    void showSuccessToast();
    void showFailureToast();
    void showToast(String msg);
    String getUserName();
    String getCardTtpe();
    String getAccount();
    String getMobile();
}
