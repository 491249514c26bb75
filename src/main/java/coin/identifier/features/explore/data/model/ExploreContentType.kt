package coin.identifier.features.explore.data.model

/**
 * The kinds of explore content: a blog video, or a daily insight article.
 */
enum class ExploreContentType {
    BLOG_VIDEO,
    DAILY_INSIGHT,
}
