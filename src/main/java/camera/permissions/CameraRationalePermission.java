/*
 * Holds one shared request key for the camera rationale permission step, carrying no result value
 * (Unit); use instance rather than new keys.
 */
package camera.permissions;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import app.requestkey.RequestKeyHolder;

public final class CameraRationalePermission extends RequestKeyHolder<Unit> {
    @NotNull
    public final static CameraRationalePermission instance;
    static {
        instance = new CameraRationalePermission("CameraRationalPermission");
    }

    public CameraRationalePermission(String key) {
        super(key);
    }
}
