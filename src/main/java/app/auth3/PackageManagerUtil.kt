package app.auth3

import android.content.Context
import billing.model.AppVersion

/**
 * The installed app's version as the package manager gives it (AppVersionCheckerImpl).
 */
object PackageManagerUtil {

    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()

    fun getAppVersion(context: Context): AppVersion = AppVersion(getVersionName(context))
}
