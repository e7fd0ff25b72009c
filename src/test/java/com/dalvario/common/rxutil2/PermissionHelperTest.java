/*
 * Drives PermissionHelper's request for two permissions through Robolectric and answers it the way
 * the system would, with a result intent. The outcome buffer collects the callbacks, and each
 * answer is expected to produce exactly one of granted, denied or forever. Whether a denial counts
 * as denied or as forever depends on whether the denied permission still shows a rationale.
 * Permissions that are already granted end in granted without any request being made.
 */
package com.dalvario.common.rxutil2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;

import com.dalvario.common.rxutil2.permission.PermissionHelper;
import com.dalvario.common.rxutil2.permission.PermissionResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;

    /**
     * Reset before each answer, so it holds only the callbacks from that request.
     */
    private final StringBuilder outcome = new StringBuilder();
    private final PermissionResultCallback callback = new PermissionResultCallback() {
        @Override
        public void onGranted() {
            outcome.append("granted;");
        }

        @Override
        public void onDenied() {
            outcome.append("denied;");
        }

        @Override
        public void onDeniedForever() {
            outcome.append("forever;");
        }
    };

    /** Requests both permissions, has the system answer with the given results; returns the outcome. */
    private String answer(FragmentActivity activity, int storage, int phone) {
        outcome.setLength(0);
        ShadowActivity shadow = shadowOf(activity);
        PermissionHelper.getInstance().with(activity).request(callback, STORAGE, PHONE);
        // The request must list both permissions, and no callback may run before the answer
        // arrives.
        String[] asked = shadow.getLastRequestedPermission().requestedPermissions;
        assertEquals(2, asked.length);
        assertEquals("", outcome.toString());
        // Results line up by index with the names: storage first, phone second.
        Intent systemAnswer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{storage, phone});
        // Robolectric records the request as an activity started for result, and returning the
        // answer to that intent hands the results back to the helper.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, systemAnswer);
        return outcome.toString();
    }

    @Test
    public void requestEndsAsTheSystemAnswers() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        int granted = PackageManager.PERMISSION_GRANTED, denied = PackageManager.PERMISSION_DENIED;

        // Both permissions granted gives granted and nothing else.
        assertEquals("granted;", answer(activity, granted, granted));
        // a denial the system may still ask about again
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, true);
        // Storage granted but phone denied while a rationale is still shown gives denied.
        assertEquals("denied;", answer(activity, granted, denied));
        // "don't ask again": no rationale any more
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, false);
        // Same answers, but with no rationale the denial counts as permanent.
        assertEquals("forever;", answer(activity, granted, denied));

        // already granted: no request, granted at once
        shadowOf(activity.getApplication()).grantPermissions(STORAGE, PHONE);
        // A new activity has no request recorded yet, so the null check below proves that no
        // request was made.
        FragmentActivity other = Robolectric.setupActivity(FragmentActivity.class);
        outcome.setLength(0);
        PermissionHelper.getInstance().with(other).request(callback, STORAGE, PHONE);
        assertNull(shadowOf(other).getLastRequestedPermission());
        // Granted is reported at once, with no system answer needed.
        assertEquals("granted;", outcome.toString());
    }
}
