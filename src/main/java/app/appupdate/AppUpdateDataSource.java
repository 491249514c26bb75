package app.appupdate;

import kotlinx.coroutines.flow.SharedFlow;

import org.jetbrains.annotations.NotNull;

/**
 * Exposes a flow of update state and commands to start and stop an update.
 */
public interface AppUpdateDataSource {

    @NotNull
    SharedFlow getUpdateFlow();
    void startUpdate();

    void stopUpdate();
}
