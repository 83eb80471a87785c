/*
 * Checks runtime permissions against the context given at construction.
 */
package com.valremex.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionChecker {

    private Context context;

    public PermissionChecker(Context context) {
        this.context = context;
    }

    /**
     * 检查所有的权限，只要有一个没被允许就返回true
     */
    public boolean anyPermissionDenied(String... permissions) {
        // Stops at the first denied permission. With no permissions passed, it returns false.
        boolean result = false;
        for (String permission : permissions) {
            if (isPermissionDenied(permission)) {
                result = true;
                break;
            }
        }
        return result;
    }

    private boolean isPermissionDenied(String permission) {
        // Only an explicit PERMISSION_DENIED result counts as denied.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }
}
