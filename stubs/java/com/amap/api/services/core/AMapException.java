// Stand-in for AMap search SDK com.amap.api.services.core.AMapException (outside maps service, not served).
package com.amap.api.services.core;

public class AMapException extends Exception {
    // result code of a search that succeeded
    public static final int CODE_AMAP_SUCCESS = 1000;
}
