package com.valremex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/**
 * Not an Activity: asks for the given runtime permissions and calls back once all are granted.
 * The activity hands its onRequestPermissionsResult to this helper.
 */
public class PermissionsActivity {

    public interface IAllPermissionsGrantedCallBack {
        void GrantedCallBack();
    }

    private static final int REQUEST_CODE = 0x1001;

    private Activity activity;
    private Context context;
    private IAllPermissionsGrantedCallBack callBack;
    private String[] permissions;

    public PermissionsActivity(Activity activity, Context context, IAllPermissionsGrantedCallBack callBack,
                               String[] permissions) {
        this.activity = activity;
        this.context = context;
        this.callBack = callBack;
        this.permissions = permissions;
    }

    // The system asks only for the ones not granted yet
    public void checkAndRequest() {
        if (new PermissionChecker(context).anyPermissionDenied(permissions)) {
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
        } else {
            callBack.GrantedCallBack();
        }
    }

    // A refusal closes the screen, since it needs all permissions
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showToast(context, "缺少必要权限，请在设置中开启");
                activity.finish();
                return;
            }
        }
        callBack.GrantedCallBack();
    }
}
