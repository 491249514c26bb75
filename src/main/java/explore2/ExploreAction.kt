/*
 * A closed set of actions: one argument-free object plus four data classes each holding one
 * string, so a when over them can be exhaustive.
 */
package explore2

sealed class ExploreAction {
    data object OpenExplore : ExploreAction()
    data class OpenSubsBanner(val event: String) : ExploreAction()

    data class OpenTalriFenContent(val contentId: String) : ExploreAction()
    data class OpenExploreContent(val contentId: String) : ExploreAction()
    data class OpenIdentification(val type: String) : ExploreAction()
}
