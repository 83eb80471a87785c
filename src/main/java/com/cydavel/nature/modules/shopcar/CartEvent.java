/*
 * Event-bus message from a cart row: the delete flag plus a cart id asks for that item's removal,
 * while a bare instance only asks for a redraw and new total.
 */
package com.cydavel.nature.modules.shopcar;

/**
 * 购物车发给主activity的事件
 */
public class CartEvent {
    private boolean isDelete; //true 删除编号为cartId的商品，false 刷新UI
    private String cartId; //商品在购物车中的ID

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }
}
