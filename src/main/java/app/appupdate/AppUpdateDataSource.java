/*
 * Exposes the current update type as a state flow, with calls to start and stop updating.
 */
package app.appupdate;

import app.update.UpdateType;

import kotlinx.coroutines.flow.StateFlow;

import org.jetbrains.annotations.NotNull;

public interface AppUpdateDataSource {

    @NotNull
    StateFlow<UpdateType> getUpdateFlow();
    void startUpdate();

    void stopUpdate();
}
