package app.data.provider

/** The web pages the account's settings open (the support page, the terms and the privacy policy). */
interface AppUrlsProvider {

    /** The support page (contact us). */
    suspend fun provide(): String

    val termsOfUseUrl: String

    val privacyPolicyUrl: String

    /** The page that tells how to delete the account. */
    val howToDeleteAccountUrl: String
}

/** The tree's pages: the support page with the device and user ([contactUsUrlProvider], as the paywall opens it) and the legal links. */
class AppUrlsProviderImpl(private val contactUsUrlProvider: app.action.SuspendAction) : AppUrlsProvider {

    override suspend fun provide(): String = contactUsUrlProvider.execute()

    override val termsOfUseUrl: String = "https://legal.example/android/terms/"

    override val privacyPolicyUrl: String = "https://legal.example/android/privacy/"

    override val howToDeleteAccountUrl: String = "https://legal.example/android/delete-account/"
}
