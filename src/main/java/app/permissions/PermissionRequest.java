package app.permissions;

import java.util.LinkedHashMap;

/**
 * The permissions a screen asks CheckPermission for, keyed by permission name.
 */
public interface PermissionRequest {
    LinkedHashMap<String, PermissionInfo> getPermissions();
}
