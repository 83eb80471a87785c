package com.cydavel.nature.modle.other;

// shared {code, message} block of the server replies (fastjson and Gson)
public class Other {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
