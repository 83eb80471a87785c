/*
 * Declares no methods, so implementing it places no requirements on a class.
 */
package com.cydavel.nature.modules.iv;

public interface ChangeShopIntroductionView {
}
