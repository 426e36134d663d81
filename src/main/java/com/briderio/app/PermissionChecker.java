package com.briderio.app;

import android.content.Context;
import android.content.pm.PackageManager;

class PermissionChecker {

    private final Context context;

    public PermissionChecker(Context context) {
        this.context = context;
    }

    private boolean isDenied(String permission) {
        return android.support.v4.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

    // True if ANY of the given permissions have been denied, False if all have been granted.
    public boolean anyDenied(String... permissions) {
        for (String permission : permissions) {
            if (isDenied(permission)) {
                return true;
            }
        }
        return false;
    }
}
