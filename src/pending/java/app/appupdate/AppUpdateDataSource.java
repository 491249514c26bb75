package app.appupdate;

import Jf.a0_2;

import org.jetbrains.annotations.NotNull;

/**
 * Exposes a flow of update state and commands to start and stop an update.
 */
public interface AppUpdateDataSource {

    @NotNull
    a0_2 getUpdateFlow();
    void startUpdate();

    void stopUpdate();
}
