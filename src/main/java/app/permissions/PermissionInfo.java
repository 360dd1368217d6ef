package app.permissions;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * One runtime permission: its name, the type it belongs to, the last SDK level that needs it and
 * the string resource that tells the user why it is asked for.
 */
public class PermissionInfo {
    public final Permission.PermissionType type;
    public final String permission;
    public final int maxSdkVersion;
    public final int messageResId;

    public PermissionInfo(Permission.PermissionType type, String permission, int maxSdkVersion, int messageResId) {
        this.type = type;
        this.permission = permission;
        this.maxSdkVersion = maxSdkVersion;
        this.messageResId = messageResId;
    }

    /**
     * The permissions of group whose type is in types and which sdkInt still needs, keyed by
     * permission name in group order. Empty when sdkInt needs none of them.
     */
    public static LinkedHashMap<String, PermissionInfo> create(ArrayList<PermissionInfo> group, int sdkInt,
                                                              ArrayList<Permission.PermissionType> types) {
        LinkedHashMap<String, PermissionInfo> permissions = new LinkedHashMap<>();
        for (PermissionInfo info : group) {
            if (types.contains(info.type) && sdkInt <= info.maxSdkVersion) {
                permissions.put(info.permission, info);
            }
        }
        return permissions;
    }
}
