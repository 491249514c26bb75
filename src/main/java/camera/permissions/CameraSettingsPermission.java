/*
 * Holds one shared request key for opening camera permission settings, carrying no result value
 * (Unit); use instance rather than new keys.
 */
package camera.permissions;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import app.requestkey.RequestKeyHolder;

public final class CameraSettingsPermission extends RequestKeyHolder<Unit> {
    @NotNull
    public final static CameraSettingsPermission instance;
    static {
        instance = new CameraSettingsPermission("CameraSettingsPermission");
    }

    public CameraSettingsPermission(String key) {
        super(key);
    }
}
