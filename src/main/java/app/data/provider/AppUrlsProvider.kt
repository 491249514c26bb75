package app.data.provider

/** The web pages the account's settings open (the support page, the terms and the privacy policy). */
interface AppUrlsProvider {

    /** The support page (contact us). */
    suspend fun provide(): String

    val termsOfUseUrl: String

    val privacyPolicyUrl: String
}

/** The tree's pages: the support page that the paywall also opens and the legal links. */
class AppUrlsProviderImpl : AppUrlsProvider {

    override suspend fun provide(): String = "https://support.example/app/support/"

    override val termsOfUseUrl: String = "https://legal.example/android/terms/"

    override val privacyPolicyUrl: String = "https://legal.example/android/privacy/"
}
