/*
 * Asks the user for a set of runtime permissions given by the caller and reports back through the
 * activity result. launch passes the names in an extra. onResume checks them and either requests
 * the denied ones or finishes. onRequestPermissionsResult then either finishes or shows a help
 * dialog whose buttons quit or open the app's settings page.
 */
package com.briderio.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

public class PermissionsActivity extends android.support.v7.app.AppCompatActivity {

    private PermissionChecker permissionChecker;
    private boolean shouldCheck;

    public static void launch(Activity activity, int requestCode, String... params) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, params);
        // The caller's requestCode comes back with the result in its onActivityResult.
        android.support.v4.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }



    private void requestMissing(String... perms) {
        android.support.v4.app.ActivityCompat.requestPermissions(this, perms, PERMISSION_REQUEST_CODE);
    }

    private boolean allGranted(int[] grantResults) {
        // An empty results array returns true.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    private void cancelAndFinish() {
        // RESULT_CANCELED is also what success returns. The quit button sets RESULT_FIRST_USER
        // instead, so a caller tells the outcomes apart by that code.
        setResult(RESULT_CANCELED);
        finish();
    }

    final void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: URI opens this app's details screen. The activity stays underneath, so
        // returning runs onResume and a fresh check.
        intent.setData(Uri.parse("package:" + this.getPackageName()));
        startActivity(intent);
    }

    private String[] getRequestedPermissions() {
        return getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
    }

    private void showHelpDialog() {
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.help);
        // Not cancelable, so the user must pick quit or settings.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage(R.string.string_help_text);
        alertDialogBuilder.setNegativeButton(R.string.quit, new QuitDialogListener(this));
        alertDialogBuilder.setPositiveButton(R.string.settings, new SettingsDialogListener(this));
        alertDialogBuilder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra there is no list to check; launch is what sets it.
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_PERMISSIONS)) {
            throw new RuntimeException("This Activity needs to be launched using the static startActivityForResult() method.");
        }
        setContentView(R.layout.activity_permissions);
        permissionChecker = new PermissionChecker(this);

        shouldCheck = true;
    }

    // Called when we return from the default permissions dialog.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A foreign request code or any denial leads to the help dialog. shouldCheck false makes
        // the onResume that follows the system dialog skip one check, instead of asking again over
        // the help dialog.
        if (requestCode != PERMISSION_REQUEST_CODE || !allGranted(grantResults)) {
            shouldCheck = false;
            showHelpDialog();
        } else {
            shouldCheck = true;
            cancelAndFinish();
        }
    }

    // Called after onCreate.
    @Override
    protected void onResume() {
        super.onResume();
        // The skip is used up once: shouldCheck is reset, so the next resume, for example coming
        // back from settings, checks again.
        if (shouldCheck) {
            String[] missing = getRequestedPermissions();
            if (permissionChecker.anyDenied(missing)) {
                requestMissing(missing);
            } else {
                cancelAndFinish();
            }
        } else {
            shouldCheck = true;
        }
    }

    private static final String EXTRA_PERMISSIONS = "com.briderio.app.permissions.EXTRA_PERMISSIONS";
    private static final int PERMISSION_REQUEST_CODE = 0;
}
