package camera.permissions;

import launcher.ResultLauncher;

import org.jetbrains.annotations.NotNull;

/**
 * Receives permission state changes and supplies the launcher used for the rationale flow.
 */
public interface PermissionListener {
    void updateStatus(@NotNull PermissionState state);
    
    @NotNull
    ResultLauncher<String> getRationaleFlow();
}
