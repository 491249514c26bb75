package app.widgets

data class HtmlBannerDebugInfoUi(
    val bannerId: String = "",
    val loadTime: Long = 0L,
) {
    // Debug info for HTML banners is always reported as disabled.
    override fun hashCode(): Int =
        (false.hashCode() * 31 + bannerId.hashCode()) * 31 + loadTime.hashCode()

    /**
     * The enabled flag is fixed to false, matching the constant mixed into hashCode.
     */
    override fun toString(): String =
        "HtmlBannerDebugInfoUi(enabled=false, bannerId=$bannerId, loadTime=$loadTime)"
}
