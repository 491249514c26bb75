/*
 * Builds feature-level dependencies for Koin: invoke picks a constructor by the kind value and
 * pulls every argument from the given Scope by type. No branch reads the ParametersHolder
 * argument, so none of these definitions takes call-time parameters. Kinds 0 to 5 map to fixed
 * constructors, and every other kind, negatives included, builds the Google billing service.
 */
package app.di

import kotlinx.coroutines.CoroutineScope
import analytics.AnalyticEventTracker
import app.coininfo.CoinInfoSource
import app.image.ImageCropUtils
import app.image.ImageSizeUtils
import app.imagecrop.CropCompressor
import app.imagestore.FilesLocalDataSource
import app.auth.NetworkStateManager
import coinInfo.local.metal.SolneVexLocalDataSource
import app.metal.prices.SolneVexRemoteDataSource
import app.metal.work.SolneVexWorkSource
import app.solnevex.SolneVexRepositoryImpl
import app.recognition.metrics.RecognitionMetricsReporter
import app.auth3.RemoteConfigRepositoryImpl
import app.settings.UserSettingsRepository
import billing.BillingEvents
import billing.ActivityProvider
import billing2.GoogleBillingService
import coin.identifier.features.app_update.ui.analytic.AppUpdateAnalyticsTracker
import org.koin.android.ext.koin.androidContext
import app.di2.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition bodies; [kind] selects which dependency is built.
 */
class FeatureModuleDefinitions(val kind: Int) : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): Any {
        // A new kind needs its own branch here. Without one, it silently yields a
        // GoogleBillingService instead of failing.
        return when (kind) {
            0 -> RecognitionMetricsReporter(p1.get<CoinInfoSource>())
            1 -> AppUpdateAnalyticsTracker(p1.get<AnalyticEventTracker>())
            // This branch and the billing branch need the Android context registered in Koin, plus
            // a CoroutineScope binding.
            2 -> NetworkStateManager(p1.androidContext(), p1.get<CoroutineScope>())
            3 -> RemoteConfigRepositoryImpl(p1.get<CoroutineScope>())
            // Arguments follow the constructor's order: remote source, local source, then work
            // source.
            4 -> SolneVexRepositoryImpl(
                p1.get<SolneVexRemoteDataSource>(),
                p1.get<SolneVexLocalDataSource>(),
                p1.get<SolneVexWorkSource>()
            )
            5 -> CropCompressor(
                p1.get<ImageCropUtils>(),
                p1.get<ImageSizeUtils>(),
                p1.get<FilesLocalDataSource>(),
                p1.get<UserSettingsRepository>()
            )
            else -> GoogleBillingService(
                p1.androidContext(),
                p1.get<CoroutineScope>(),
                p1.get<ActivityProvider>(),
                p1.get<BillingEvents>()
            )
        }
    }
}
