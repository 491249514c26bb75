/*
 * Models the rows of the explore list: intro text, a description, titled paragraphs with an image,
 * and one fixed title row.
 */
package explore

import app.navigation3.ImageSource
import app.navigation3.UiText

sealed class ExploreItem {
    data class Intro(
        val text: UiText,
    ) : ExploreItem()

    data class Description(
        val text: UiText,
    ) : ExploreItem()

    data class Paragraph(
        val title: UiText,
        val image: ImageSource,
        val text: UiText,
    ) : ExploreItem()

    data object ExploreMoreTitle : ExploreItem()
}
