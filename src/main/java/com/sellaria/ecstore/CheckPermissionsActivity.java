/*
 * On its first resume, the activity collects every listed permission that is not yet granted and
 * asks for them in a single request under code 0. The isNeedCheck flag is cleared before the
 * check. Later resumes, including the one after the system dialog closes, therefore skip it.
 */
package com.sellaria.ecstore;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks once for the dangerous permissions the app uses (location, camera, storage) that are not
 * yet granted.
 */
public class CheckPermissionsActivity extends Activity {
	private static final int PERMISSION_REQUEST_CODE = 0;
	private final String[] needPermissions = {
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.CAMERA,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};
	private boolean isNeedCheck = true;

	@Override
	protected void onResume() {
		super.onResume();
		if (isNeedCheck) {
			isNeedCheck = false;
			List<String> denied = new ArrayList<>();
			for (String permission : needPermissions) {
				if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
					denied.add(permission);
				}
			}
			// With every permission already granted no request is made, so no dialog appears.
			if (!denied.isEmpty()) {
				ActivityCompat.requestPermissions(this, denied.toArray(new String[0]), PERMISSION_REQUEST_CODE);
			}
		}
	}
}
