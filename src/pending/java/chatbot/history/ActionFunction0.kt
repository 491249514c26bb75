/*
 * Runs one of seven no-argument actions, picked by kind. Each branch casts the single captured
 * object to the type it expects, so pairing a kind with the wrong object fails with
 * ClassCastException. Some branches start view model work and return Unit. The others build and
 * return a value: a DAO, an adapter, a parent fragment, a hash code or an opened ':memory:'
 * connection.
 */
package chatbot.history

import androidx.lifecycle.viewModelScope
import app.adapters.CoinInfoAdapter
import app.clicks.ProfileImageClick
import app.coininfo.CoinUserDataFragment
import app.coins.collections.MyCoinsCollectionsTabFragment
import app.database.CoinInfoDao
import coin.identifier.core.database.CoinDatabase_Impl
import coin.identifier.features.coin_info.ui.CoinInfoFragment
import collection.photos.ui.PhotoAdapter
import kotlinx.coroutines.launch
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.hashCodeImpl

/**
 * Runs one of several no-argument actions, chosen by [kind], on the object in [captures].
 */
class ActionFunction0(
    val captures: Any?,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        val target = captures
        return when (kind) {
            0 -> {
                val viewModel = (target as ChatBotHistoryFragment).viewModel
                // Loading runs in the view model's scope, so invoke returns Unit before the
                // history has loaded.
                viewModel.viewModelScope.launch {
                    viewModel.loadHistory()
                }
                Unit
            }
            1 -> CoinInfoDao(target as CoinDatabase_Impl)
            2 -> {
                val f = target as CoinInfoFragment
                CoinInfoAdapter(ProfileImageClick(f, 0))
            }
            3 -> {
                val f = target as MyCoinsCollectionsTabFragment
                // Throws IllegalStateException when the fragment has no parent fragment.
                f.requireParentFragment()
            }
            4 -> {
                val descriptor = target as PluginGeneratedSerialDescriptor
                descriptor.hashCodeImpl(descriptor.typeParameterDescriptors)
            }
            5 -> {
                val f = target as CoinUserDataFragment
                PhotoAdapter(
                    deleteClick = f.viewModel::onDeletePhotoClicked,
                    addClick = f.viewModel::onAddPhotoClicked,
                )
            }
            else -> (target as androidx.room.BaseRoomConnectionManager.DriverWrapper).open(":memory:")
        }
    }
}
