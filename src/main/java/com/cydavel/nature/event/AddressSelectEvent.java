/*
 * Carries one mutable string set through setData, null until set.
 */
package com.cydavel.nature.event;

public class AddressSelectEvent {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
