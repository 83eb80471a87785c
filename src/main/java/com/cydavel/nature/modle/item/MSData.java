/*
 * Holds two chat parts, a seller member and a client.
 */
package com.cydavel.nature.modle.item;

public class MSData {
    private OpenImMemberSeller openImMemberSeller;
    /**
     * This field has a getter but no setter in this class, unlike openImMemberSeller.
     */
    private OpenImOther openImClient;

    public OpenImOther getOpenImClient() {
        return openImClient;
    }

    public OpenImMemberSeller getOpenImMemberSeller() {
        return openImMemberSeller;
    }

    public void setOpenImMemberSeller(OpenImMemberSeller openImMemberSeller) {
        this.openImMemberSeller = openImMemberSeller;
    }
}
