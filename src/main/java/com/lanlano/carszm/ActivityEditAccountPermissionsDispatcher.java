/*
 * Runs openImagePicker on ActivityEditAccount only once READ_EXTERNAL_STORAGE is granted. The
 * check-and-call method requests the permission when it is missing, and the result handler opens
 * the picker after a grant.
 */
package com.lanlano.carszm;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ActivityEditAccountPermissionsDispatcher {

    /**
     * onRequestPermissionsResult acts only on this request code and ignores any other.
     */
    private static final int REQUEST_OPENIMAGEPICKER = 0;

    private static final String[] PERMISSION_OPENIMAGEPICKER = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

    private ActivityEditAccountPermissionsDispatcher() {
    }

    static void openImagePickerWithPermissionCheck(@NonNull ActivityEditAccount target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENIMAGEPICKER)) {
            target.openImagePicker();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_OPENIMAGEPICKER, REQUEST_OPENIMAGEPICKER);
        }
    }

    static void onRequestPermissionsResult(@NonNull ActivityEditAccount target, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_OPENIMAGEPICKER:
                // A denial does nothing: the picker is not opened and no message is shown.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openImagePicker();
                }
                break;
            default:
                break;
        }
    }
}
