package app.data.model

/**
 * One item of the content feed the server sends: an explore article or video (ExploreContent), or
 * an official set; the content update splits the feed by these types.
 */
interface ExploreItem
