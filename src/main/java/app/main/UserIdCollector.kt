/*
 * Sends each user id it receives to the user id tracker as a string, with the flag true.
 */
package app.main

import kotlinx.coroutines.flow.FlowCollector

class UserIdCollector(
    private val viewModel: MainActivityStartViewModel
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {

        viewModel.userIdAnalyticEventTracker.trackUserId(
            value.toString(),
            true
        )
    }
}
