/*
 * One uploaded proof entry with cover and des strings and an int side; RealAuthInfo.authFiles
 * holds a list of these.
 */
package com.cydavel.nature.modle.item;

public class authFile {
    private String cover;
    private String des;
    private int side;

    public String getCover() {
        return cover;
    }

    public String getDes() {
        return des;
    }

    public int getSide() {
        return side;
    }
}
