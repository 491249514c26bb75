/*
 * Declares the Room database contract as an abstract RoomDatabase with fifteen abstract DAO
 * accessors. Callers get every DAO through these methods, and a concrete subclass supplies the
 * instances. Adding a DAO therefore means adding an accessor here and an override in that
 * subclass.
 */
package coin.identifier.core.database

import androidx.room.RoomDatabase
import app.coin.database.AccountDao
import app.coin.database.BannerDao
import app.coin.database.ContentDao
import app.coin.database.DownloadDao
import app.coin.database.ExploreDao
import app.coin.database.FavouriteDao
import app.coin.database.HistoryDao
import app.coin.database.ItemListDao
import app.coin.database.NotificationDao
import app.coin.database.ProfileDao
import app.coin.database.RecordDao
import app.coin.database.SettingsDao
import app.coin.database.TrackDao
import app.coin.database.UserDao
import app.coin.database.WalletDao

/**
 * Room needs a concrete subclass of this type. No state is kept here, only the accessor
 * signatures.
 */
abstract class CoinDatabase : RoomDatabase() {
    abstract fun accountDao(): AccountDao
    abstract fun notificationDao(): NotificationDao
    abstract fun settingsDao(): SettingsDao
    abstract fun favouriteDao(): FavouriteDao
    abstract fun profileDao(): ProfileDao
    abstract fun walletDao(): WalletDao
    abstract fun exploreDao(): ExploreDao
    abstract fun bannerDao(): BannerDao
    abstract fun contentDao(): ContentDao
    abstract fun historyDao(): HistoryDao
    abstract fun itemListDao(): ItemListDao
    abstract fun recordDao(): RecordDao
    abstract fun trackDao(): TrackDao
    abstract fun downloadDao(): DownloadDao
    abstract fun userDao(): UserDao
}
