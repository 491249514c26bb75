package app.main

import coin.identifier.app.view.activity.main.MainActivity

/**
 * Runs once MainActivity has set its navigation graph: from then on the activity carries out the
 * main view model's navigation commands and reports each new current route to it
 * ([NavigationCommandCollector], while the activity is at least CREATED).
 */
class GraphReadyCoroutine(
    private val activity: MainActivity,
) {

    suspend fun run() {
        NavigationCommandCollector(activity).collect()
    }
}
