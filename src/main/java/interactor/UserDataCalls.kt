package interactor

// The user-data calls of the account screens under their names, joined to UserDataInteractor's members.

/** The signed-out or deleted user's data leaves the device. */
suspend fun UserDataInteractor.resetUserData() = clearOldLocalUserData()

suspend fun UserDataInteractor.clearLocalData() = clearOldLocalUserData()

/** Before the account is deleted: the user's data on the device is removed. */
suspend fun UserDataInteractor.deleteUserData(): Result<Unit> = runCatching { clearOldLocalUserData() }

/** After a sign-in: the user's data is synced again ([lastSyncCompleteStatus]: all of it; [lastSyncFromTimeStatus]: the language changed). */
fun UserDataInteractor.setRegistrationFlags(lastSyncCompleteStatus: Boolean, lastSyncFromTimeStatus: Boolean) =
    enqueueSyncWork(fullDataLoad = lastSyncCompleteStatus, langUpdated = lastSyncFromTimeStatus)
