package sa.ixsabex.dev.Checkout.delivery.map

import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

/**
 * Runtime permission helpers for the map picker; the answer comes back to the activity's
 * onRequestPermissionsResult under requestId.
 */
object PermissionUtils {

    /**
     * Asks for permission at once, with no rationale dialog first; finishActivity would say
     * whether such a dialog closes the activity when dismissed, so it has no effect here.
     */
    fun requestPermission(activity: AppCompatActivity, requestId: Int, permission: String, finishActivity: Boolean) {
        ActivityCompat.requestPermissions(activity, arrayOf(permission), requestId)
    }

    /**
     * True when permission is among the results and was granted.
     */
    fun isPermissionGranted(grantPermissions: Array<out String>, grantResults: IntArray, permission: String): Boolean {
        for (i in grantPermissions.indices) {
            if (permission == grantPermissions[i]) {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED
            }
        }
        return false
    }
}
