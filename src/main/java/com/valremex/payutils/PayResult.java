/*
 * Holds the raw payment result string. parse() splits it on ';' and keeps the resultStatus value,
 * which getResultStatus returns. That value stays null until parse() has run on a non-empty
 * string.
 */
package com.valremex.payutils;

import android.text.TextUtils;

/**
 * Alipay result string: resultStatus={9000};memo={...};result={...}
 */
public class PayResult {

    private String rawResult;
    private String resultStatus;

    public PayResult(String rawResult) {
        this.rawResult = rawResult;
    }

    public void parse() {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String item : rawResult.split(";")) {
            if (item.startsWith("resultStatus")) {
                resultStatus = getValue(item, "resultStatus");
            }
        }
    }

    // key={value} -> value
    private String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        int end = content.lastIndexOf("}");
        // A missing key or closing brace yields "": "resultStatus={9000}" gives "9000", but
        // "resultStatus=9000" gives "".
        if (start < 0 || end < start + prefix.length()) {
            return "";
        }
        return content.substring(start + prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
