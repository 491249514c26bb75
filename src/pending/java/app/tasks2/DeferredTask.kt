/*
 * Runs one of two deferred jobs as a Runnable. The constructor picks the kind and fills four
 * untyped slots, which run casts back. Kind 0 initialises a GlProcessor's renderer for a
 * DynamicRange, then settles a FutureBridge resolver with success or with the thrown
 * RuntimeException. Kind 1 turns a view's JSON data and button text into features and asks
 * ModelManager for an app-event prediction. It records the prediction in PredictionHistory under
 * the path ID and passes any result other than "other" on to ClickPredictor.
 */
package app.tasks2

import androidx.camera.core.DynamicRange
import com.facebook.FacebookSdk
import com.facebook.appevents.ml.ModelManager
import com.facebook.internal.Utility
import futures.FutureBridge
import java.util.Collections
import org.json.JSONObject
import crash.shield.CrashShield
import suggested.ClickPredictor
import suggested.Features
import suggested.PredictionHistory

class DeferredTask : Runnable {
    val target: Any?
    val payload: Any?
    val extra: Any?
    val arg: Any?
    val kind: Int

    /**
     * This constructor stores an empty map in extra; run never reads extra for kind 0.
     */
    constructor(processor: GlProcessor, dynamicRange: DynamicRange, completer: FutureBridge.Resolver) {
        kind = 0
        target = processor
        payload = dynamicRange
        extra = Collections.EMPTY_MAP
        arg = completer
    }

    constructor(viewData: JSONObject, buttonText: String, predictor: ClickPredictor, pathID: String) {
        kind = 1
        target = viewData
        payload = buttonText
        extra = predictor
        arg = pathID
    }

    override fun run() {
        val argValue = arg
        val payloadValue = payload
        val targetValue = target
        // Any kind other than 0 takes the prediction branch, and only the second constructor sets
        // up its slots.
        when (kind) {
            0 -> {
                val dynamicRange = payloadValue as DynamicRange
                val completer = argValue as FutureBridge.Resolver
                val processor = targetValue as GlProcessor
                try {
                    processor.renderer.init(dynamicRange)
                    completer.resolve(null)
                } catch (cancellationException: RuntimeException) {
                    completer.reject(cancellationException)
                }
            }
            else -> {
                val viewData = targetValue as JSONObject
                val buttonText = payloadValue as String
                val predictor = extra as ClickPredictor
                val pathID = argValue as String
                // The whole prediction is skipped while CrashShield reports ClickPredictor as
                // crashing, so no history entry is written.
                if (!CrashShield.isCrashing(ClickPredictor::class.java)) {
                    try {
                        val appName = Utility.getAppName(FacebookSdk.getApplicationContext()).toLowerCase()
                        val denseData = Features.denseFeatures(appName, viewData)
                        val textFeature = Features.textFeature(buttonText, predictor.activityName, appName)
                        // Without dense features, no model call is made and nothing is recorded.
                        if (denseData != null) {
                            val predictions = ModelManager.predict(
                                ModelManager.Task.MTML_APP_EVENT_PREDICTION,
                                arrayOf(denseData),
                                arrayOf(textFeature))
                            if (predictions != null) {
                                // Only one input row was passed, so index 0 holds its predicted
                                // label.
                                val prediction = predictions[0]
                                PredictionHistory.add(pathID, prediction)
                                if (prediction != "other") {
                                    ClickPredictor.processPrediction(prediction, buttonText, denseData)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        /* no-op */
                    } catch (e: Throwable) {
                        // Exceptions are caught by the clause above, so only non-Exception
                        // throwables reach CrashShield.
                        CrashShield.handle(e, ClickPredictor::class.java)
                    }
                }
            }
        }
    }
}
