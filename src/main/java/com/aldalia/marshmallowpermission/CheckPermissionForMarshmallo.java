/*
 * Wraps the CALL_PHONE runtime permission. checkPermission reports whether the given activity
 * holds it. requestPermission asks for it, showing a toast first when the system says an
 * explanation is due. onRequestPermissionsResult shows a toast with the outcome for request code
 * 1.
 */
package com.aldalia.marshmallowpermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class CheckPermissionForMarshmallo extends AppCompatActivity {

    /**
     * Sent with requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;


    //Permission functions
    public boolean checkPermission(Activity actF) {

        int result = ContextCompat.checkSelfPermission(actF, android.Manifest.permission.CALL_PHONE);
        if (result == PackageManager.PERMISSION_GRANTED) {

            return true;

        } else {
            return false;
        }
    }

    public void requestPermission(Activity actF) {

        // This is true after an earlier denial that did not block further prompts, so the toast
        // explains the request first; both branches then make the same request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(actF, android.Manifest.permission.CALL_PHONE)) {
            Toast.makeText(actF, " Calling Permission allow us to make the call.", Toast.LENGTH_LONG).show();
            ActivityCompat.requestPermissions(actF, new String[]{android.Manifest.permission.CALL_PHONE}, PERMISSION_REQUEST_CODE);
        } else {

            ActivityCompat.requestPermissions(actF, new String[]{android.Manifest.permission.CALL_PHONE}, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {

            case PERMISSION_REQUEST_CODE:

                // An empty grantResults array, as when the request is interrupted, counts as
                // denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "Permission Granted to make a call", Toast.LENGTH_SHORT).show();

                } else {

                    Toast.makeText(getApplicationContext(), "Permission Denied, You cannot  make a call", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

}
