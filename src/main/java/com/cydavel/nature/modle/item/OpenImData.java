/*
 * Pairs an OpenImMySelf part with an OpenImOther part, each read and set through plain accessors
 * with no checks.
 */
package com.cydavel.nature.modle.item;

public class OpenImData {
    private OpenImMySelf openImMySelf;
    private OpenImOther openImOther;

    public OpenImOther getOpenImOther() {
        return openImOther;
    }

    public void setOpenImOther(OpenImOther openImOther) {
        this.openImOther = openImOther;
    }

    public OpenImMySelf getOpenImMySelf() {
        return openImMySelf;
    }

    public void setOpenImMySelf(OpenImMySelf openImMySelf) {
        this.openImMySelf = openImMySelf;
    }
}
