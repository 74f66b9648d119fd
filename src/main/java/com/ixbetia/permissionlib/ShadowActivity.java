/*
 * Asks Android for the permissions named in the intent's "permissions" string-array extra, hands
 * the user's answer to the PermissionManager singleton, then finishes itself.
 */
package com.ixbetia.permissionlib;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import unnamed.PermissionManager;

public class ShadowActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null saved state means a fresh start, so a recreated activity does not request again.
        if (savedInstanceState == null) {
            requestPermissionsFromIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        requestPermissionsFromIntent(intent);
    }

    @TargetApi(23)
    private void requestPermissionsFromIntent(Intent intent) {
        // Request code 42 comes back unchanged in onRequestPermissionsResult.
        requestPermissions(intent.getStringArrayExtra("permissions"), 42);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionManager.getInstance(this).onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Finishing only after forwarding ensures the manager receives every result.
        finish();
    }
}
