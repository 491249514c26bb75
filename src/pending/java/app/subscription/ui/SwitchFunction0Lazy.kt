/*
 * Each instance pairs a receiver with a case index, and invoke returns whatever the selected
 * branch builds. Case 1 creates a new framework open helper from a FrameworkSQLiteOpenHelper's
 * settings, choosing the database path first. Other branches open a link, create a DAO, look up a
 * NavController, read a type classifier, launch collection-added jobs, or return a serial
 * descriptor's child serializers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.subscription.ui

import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import android.database.sqlite.SQLiteOpenHelper
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.NavHostFragment
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper
import app.coin.database.CoinInCollectionUserDataDao
import app.coininfo.ui.CoinAddedToCollectionAction
import app.identification.ui.CoinAddedToCollectionJob
import app.identification.ui.CoinIdentificationResultFragment
import coin.identifier.app.view.activity.main.MainActivity
import coin.identifier.core.database.CoinDatabase_Impl
import coin.identifier.features.coin_info.ui.CoinInfoFragment
import java.io.File
import kotlinx.coroutines.launch
import kotlin.reflect.KType

/**
 * Parameterless callback that runs the branch selected by [caseIndex] against [receiver].
 */
class SwitchFunction0Lazy(val receiver: Any?, val caseIndex: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (caseIndex) {
        0 -> {
            (receiver as SubscriptionViewModel).viewModel.openUrl("https://company.example/app_android/privacy/")
            Unit
        }
        1 -> {
            val helper = receiver as FrameworkSQLiteOpenHelper
            val openHelper: SQLiteOpenHelper
            // A named database with useNoBackupDirectory set is placed under the context's
            // no-backup files directory, so a name coins.db becomes an absolute path ending in
            // /coins.db inside that directory. Otherwise the name passes through unchanged, and
            // SQLiteOpenHelper treats a null name as an in-memory database.
            if (helper.name != null && helper.useNoBackupDirectory) {
                val context = helper.context
                val noBackupFilesDir = context.noBackupFilesDir
                val absolutePath = File(noBackupFilesDir, helper.name).absolutePath
                openHelper = FrameworkSQLiteOpenHelper.OpenHelper(
                    helper.context,
                    absolutePath,
                    FrameworkSQLiteOpenHelper.DBRefHolder(),
                    helper.callback,
                    helper.allowDataLossOnRecovery,
                )
            } else {
                openHelper = FrameworkSQLiteOpenHelper.OpenHelper(
                    helper.context,
                    helper.name,
                    FrameworkSQLiteOpenHelper.DBRefHolder(),
                    helper.callback,
                    helper.allowDataLossOnRecovery,
                )
            }
            // The write-ahead logging setting is carried over from the source helper before the
            // new helper is returned.
            openHelper.setWriteAheadLoggingEnabled(helper.writeAheadLoggingEnabled)
            openHelper
        }
        2 -> CoinInCollectionUserDataDao(receiver as CoinDatabase_Impl)
        // The cast throws if no fragment with that id exists or if it is not a NavHostFragment.
        3 -> ((receiver as MainActivity).supportFragmentManager.findFragmentById(2131296699) as NavHostFragment)
            .navController
        // Reads only the first list element, so an empty list throws IndexOutOfBoundsException and
        // a non-KType element throws ClassCastException.
        4 -> ((receiver as List<*>)[0] as KType).classifier
        5 -> {
            val viewModel = (receiver as CoinInfoFragment).viewModel
            viewModel.viewModelScope.launch(block = CoinAddedToCollectionAction(viewModel, null))
            Unit
        }
        6 -> {
            val viewModel = (receiver as CoinIdentificationResultFragment).viewModel
            viewModel.viewModelScope.launch(block = CoinAddedToCollectionJob(viewModel, null))
            Unit
        }
        else -> {
            val serializer = (receiver as PluginGeneratedSerialDescriptor).generatedSerializer
            // Uses EMPTY_SERIALIZER_ARRAY when generatedSerializer is null.
            if (serializer != null) serializer.childSerializers() else EMPTY_SERIALIZER_ARRAY
        }
    }
}
