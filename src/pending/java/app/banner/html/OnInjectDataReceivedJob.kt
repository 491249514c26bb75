/*
 * Turns banner inject data received as JSON into data with resolved products and pushes it back
 * through the view model. Subscriptions and in-app entries each go through InjectDataContinuation
 * in turn, and the rebuilt InjectData is then serialized on the view model's scope on the IO
 * dispatcher. Three commands follow in fixed order: set inject data, the config command, then
 * notify.
 */
package app.banner.html

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import app.billing.inject.InjectData

class OnInjectDataReceivedJob(
    private val viewModel: HtmlBannerWebViewViewModel,
    private val dataJson: String,
) {

    /**
     * Suspends only until both coroutineScope blocks finish; command sending is launched and not
     * awaited, so it returns before any command is sent.
     */
    suspend operator fun invoke() {
        val data = viewModel.injectDataMapper.fromJson(dataJson)
        viewModel.logger.debug("HtmlBannerVM", "onInjectDataReceived: dataJson: $dataJson")
        viewModel.logger.debug("HtmlBannerVM", "onInjectDataReceived: data: $data")

        // Subscriptions are resolved first, then in-app products, each in its own scope
        val injectDataWithProducts = InjectData(
            subscriptions = coroutineScope(InjectDataContinuation(
                data.subscriptions,
                viewModel
            )),
            inapps = coroutineScope(InjectDataContinuation(
                data.inapps,
                viewModel
            ))
        )

        viewModel.viewModelScope.launch(Dispatchers.IO) {
            val commandsFactory = viewModel.commandsFactory

            // Shadows the constructor's dataJson, so the commands below carry the rebuilt JSON,
            // not the received one.
            val dataJson = viewModel.injectDataMapper.toJson(injectDataWithProducts)

            viewModel.logger.debug("HtmlBannerVM", "onInjectDataUpdated: data: $injectDataWithProducts")
            viewModel.logger.debug("HtmlBannerVM", "onInjectDataUpdated: dataJson: $dataJson")

            val setInjectDataCommand = commandsFactory.createSetInjectDataCommand(dataJson = dataJson)
            viewModel.sendCommand(setInjectDataCommand)

            val setCodConfigCommand = commandsFactory.createSetCodConfigCommand()
            viewModel.sendCommand(setCodConfigCommand)

            // Notify is sent last, after the data and config commands.
            val notifyCommand = commandsFactory.createNotifyCommand()
            viewModel.sendCommand(notifyCommand)
        }
    }

}
