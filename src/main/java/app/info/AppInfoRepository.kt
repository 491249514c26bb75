package app.info

/** The installed app's version, sent with the recognition config request. */
interface AppInfoRepository {
    val appVersionName: String
}
