/*
 * Real-name record: realName, idNO, an opinion text, an int status that reads 0 when not filled,
 * and a list of authFile entries, each with a cover, a description and a side.
 */
package com.cydavel.nature.modle.item;

import java.util.List;

public class RealAuthInfo {
    private List<authFile> authFiles;
    private String idNO;
    private String opinion;
    private String realName;
    private int status;

    public List<authFile> getAuthFiles() {
        return authFiles;
    }

    public String getIdNO() {
        return idNO;
    }

    public String getOpinion() {
        return opinion;
    }

    public String getRealName() {
        return realName;
    }

    public int getStatus() {
        return status;
    }
}
