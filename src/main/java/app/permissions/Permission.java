package app.permissions;

import android.Manifest;

import com.evmerio.s244_myfamilymart.R;

import java.util.ArrayList;

/**
 * The runtime permissions the app asks for, grouped by PermissionType.
 */
public class Permission {

    public enum PermissionType {
        storage
    }

    /**
     * Every permission the app may ask for. The storage ones are needed only up to the SDK levels
     * the manifest grants them for; later Android versions give the app its files without them.
     */
    public static final ArrayList<PermissionInfo> group = new ArrayList<PermissionInfo>() {{
        add(new PermissionInfo(PermissionType.storage, Manifest.permission.READ_EXTERNAL_STORAGE, 32, R.string.permission_msg_txt));
        add(new PermissionInfo(PermissionType.storage, Manifest.permission.WRITE_EXTERNAL_STORAGE, 29, R.string.permission_msg_txt));
    }};
}
