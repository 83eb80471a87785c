/*
 * Shop management screen contract: receives name, intro, logo and a list of scroll images.
 */
package com.cydavel.nature.modules.iv;

import java.util.List;

public interface ShopManageView {
    void setName(String name);
    void setScrollImage(List<String> list);
    void setintro(String intro);
    void setLogo(String logo);
}
