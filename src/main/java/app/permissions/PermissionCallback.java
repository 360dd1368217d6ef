package app.permissions;

import java.util.LinkedHashMap;

/**
 * Outcome of a CheckPermission request that needed the user: permissions holds those that were
 * missing when the request was checked.
 */
public interface PermissionCallback {
    void onPermissionGranted(LinkedHashMap<String, PermissionInfo> permissions, int[] grantResults);

    void onPermissionDenied(LinkedHashMap<String, PermissionInfo> permissions, int[] grantResults, Exception exception);
}
