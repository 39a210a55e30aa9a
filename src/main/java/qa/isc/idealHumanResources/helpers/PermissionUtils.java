package qa.isc.idealHumanResources.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import qa.isc.idealHumanResources.R;

public class PermissionUtils {

    /**
     * True only if every permission is granted.
     */
    public static boolean permissionsAlreadyGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * After a denial, explains why the permissions are needed in a Snackbar whose action asks for
     * them again; the answer comes back to the activity's onRequestPermissionsResult with
     * requestCode. The Snackbar shows only when the system says a rationale should be shown for
     * one of the permissions, or always when showEvenIfPermanentlyDenied is true.
     */
    public static void displayConditionalPermissionDenialSnackbar(final Activity activity, int messageResId,
                                                                  final String[] permissions, final int requestCode,
                                                                  boolean showEvenIfPermanentlyDenied) {
        boolean showRationale = false;
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                showRationale = true;
                break;
            }
        }
        if (!showRationale && !showEvenIfPermanentlyDenied) {
            return;
        }
        Snackbar.make(activity.findViewById(android.R.id.content), messageResId, Snackbar.LENGTH_LONG)
                .setAction(R.string.permission_grant, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityCompat.requestPermissions(activity, permissions, requestCode);
                    }
                })
                .show();
    }
}
