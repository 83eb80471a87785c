/*
 * Holds a status block of an int code and a message; the nested OtherBean is reused as the status
 * field by other classes here.
 */
package com.cydavel.nature.modle;

public class DefultOther {
    private OtherBean other;

    public OtherBean getOther() {
        return other;
    }

    public static class OtherBean {
        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
