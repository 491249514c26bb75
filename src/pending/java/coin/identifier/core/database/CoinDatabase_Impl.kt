package coin.identifier.core.database

import androidx.room.InvalidationTracker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import app.coin.database.AccountDao
import dao.AccountDao_Impl
import app.coin.database.BannerDao
import dao.BannerDao_Impl
import app.coin.database.ContentDao
import dao.ContentDao_Impl
import app.coin.database.DownloadDao
import dao.DownloadDao_Impl
import app.coin.database.ExploreDao
import dao.ExploreDao_Impl
import app.coin.database.FavouriteDao
import dao.FavouriteDao_Impl
import app.coin.database.HistoryDao
import dao.HistoryDao_Impl
import app.coin.database.ItemListDao
import dao.ItemListDao_Impl
import app.coin.database.NotificationDao
import dao.NotificationDao_Impl
import app.coin.database.ProfileDao
import dao.ProfileDao_Impl
import app.coin.database.RecordDao
import dao.RecordDao_Impl
import app.coin.database.SettingsDao
import dao.SettingsDao_Impl
import app.coin.database.TrackDao
import dao.TrackDao_Impl
import app.coin.database.UserDao
import dao.UserDao_Impl
import app.coin.database.WalletDao
import dao.WalletDao_Impl
import kotlin.reflect.KClass
import opendelegate.CoinDatabaseOpenDelegate
import androidx.room.RoomOpenDelegate

/**
 * Concrete database that wires every DAO to this instance. The table names are repeated in the
 * invalidation tracker and in clearAllTables, so both lists must change together.
 */
@Suppress("ClassName")
public class CoinDatabase_Impl : CoinDatabase() {
  /**
   * Each DAO is built on first use and then reused, so an accessor always returns the same
   * instance for this database. lazy synchronizes by default, so concurrent first calls still
   * build only one DAO.
   */
  private val walletDaoLazy: Lazy<WalletDao> = lazy { WalletDao_Impl(this) }

  private val profileDaoLazy: Lazy<ProfileDao> = lazy { ProfileDao_Impl(this) }

  private val favouriteDaoLazy: Lazy<FavouriteDao> = lazy { FavouriteDao_Impl(this) }

  private val recordDaoLazy: Lazy<RecordDao> = lazy { RecordDao_Impl(this) }

  private val userDaoLazy: Lazy<UserDao> = lazy { UserDao_Impl(this) }

  private val accountDaoLazy: Lazy<AccountDao> = lazy { AccountDao_Impl(this) }

  private val exploreDaoLazy: Lazy<ExploreDao> = lazy { ExploreDao_Impl(this) }

  private val notificationDaoLazy: Lazy<NotificationDao> = lazy { NotificationDao_Impl(this) }

  private val settingsDaoLazy: Lazy<SettingsDao> = lazy { SettingsDao_Impl(this) }

  private val historyDaoLazy: Lazy<HistoryDao> = lazy { HistoryDao_Impl(this) }

  private val bannerDaoLazy: Lazy<BannerDao> = lazy { BannerDao_Impl(this) }

  private val contentDaoLazy: Lazy<ContentDao> = lazy { ContentDao_Impl(this) }

  private val downloadDaoLazy: Lazy<DownloadDao> = lazy { DownloadDao_Impl(this) }

  private val trackDaoLazy: Lazy<TrackDao> = lazy { TrackDao_Impl(this) }

  private val itemListDaoLazy: Lazy<ItemListDao> = lazy { ItemListDao_Impl(this) }

  protected override fun createOpenDelegate(): RoomOpenDelegate = CoinDatabaseOpenDelegate(this)

  /**
   * Views are mapped to the tables they read, so a write to ChatMessageDb, for example, also
   * notifies observers of chathistorywithlastmessagedbview. No shadow tables are used, so that map
   * stays empty.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    val viewTable0Set: MutableSet<String> = mutableSetOf()
    viewTable0Set += "CoinInCollectionDb"
    viewTable0Set += "CoinObjectInfoDb"
    viewTable0Set += "CoinInCollectionUserDataDb"
    val viewTable0: Set<String> = viewTable0Set
    _viewTables.put("coinincollectionwithinfodbview", viewTable0)
    val viewTable1Set: MutableSet<String> = mutableSetOf()
    viewTable1Set += "ChatHistoryDb"
    viewTable1Set += "ChatMessageDb"
    val viewTable1: Set<String> = viewTable1Set
    _viewTables.put("chathistorywithlastmessagedbview", viewTable1)
    // Only the tables listed here can trigger invalidation; a query reading a table left out would
    // never be notified.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "CurrentUserDb","CoinSideImageDb","CoinObjectInfoDb","RecognitionHistoryRecordDb","CoinCollectionDb","CoinInCollectionDb","ExploreContentDb","ExploreContentReadMarkDb","CoinInCollectionUserDataDb","CoinInCollectionUserPhotoDb","PopularCoinDb","SolneVexDb","TalriFenContentDb","TalriFenCoinDb","TalriFenCollectingMarkDb","ChatMessageDb","ChatHistoryDb","PreferredCurrencyDb")
  }

  public override fun clearAllTables() {
    // Deletes the rows of all eighteen tables but keeps the schema. The first argument is false,
    // so no foreign-key handling is requested.
    super.performClear(false, "CurrentUserDb", "CoinSideImageDb", "CoinObjectInfoDb",
        "RecognitionHistoryRecordDb", "CoinCollectionDb", "CoinInCollectionDb",
        "ExploreContentDb", "ExploreContentReadMarkDb", "CoinInCollectionUserDataDb",
        "CoinInCollectionUserPhotoDb", "PopularCoinDb", "SolneVexDb", "TalriFenContentDb",
        "TalriFenCoinDb", "TalriFenCollectingMarkDb", "ChatMessageDb", "ChatHistoryDb",
        "PreferredCurrencyDb")
  }

  /**
   * No DAO needs a provided type converter, so each one maps to an empty list.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(WalletDao::class, emptyList())
    _typeConvertersMap.put(ProfileDao::class, emptyList())
    _typeConvertersMap.put(FavouriteDao::class, emptyList())
    _typeConvertersMap.put(RecordDao::class, emptyList())
    _typeConvertersMap.put(UserDao::class, emptyList())
    _typeConvertersMap.put(AccountDao::class, emptyList())
    _typeConvertersMap.put(ExploreDao::class, emptyList())
    _typeConvertersMap.put(NotificationDao::class, emptyList())
    _typeConvertersMap.put(SettingsDao::class, emptyList())
    _typeConvertersMap.put(HistoryDao::class, emptyList())
    _typeConvertersMap.put(BannerDao::class, emptyList())
    _typeConvertersMap.put(ContentDao::class, emptyList())
    _typeConvertersMap.put(DownloadDao::class, emptyList())
    _typeConvertersMap.put(TrackDao::class, emptyList())
    _typeConvertersMap.put(ItemListDao::class, emptyList())
    return _typeConvertersMap
  }

  /**
   * No auto-migrations are declared, so the spec set and the migration list below are both empty.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> = mutableListOf()

  public override fun walletDao(): WalletDao = walletDaoLazy.value

  public override fun profileDao(): ProfileDao = profileDaoLazy.value

  public override fun favouriteDao(): FavouriteDao = favouriteDaoLazy.value

  public override fun recordDao(): RecordDao = recordDaoLazy.value

  public override fun userDao(): UserDao = userDaoLazy.value

  public override fun accountDao(): AccountDao = accountDaoLazy.value

  public override fun exploreDao(): ExploreDao = exploreDaoLazy.value

  public override fun notificationDao(): NotificationDao = notificationDaoLazy.value

  public override fun settingsDao(): SettingsDao = settingsDaoLazy.value

  public override fun historyDao(): HistoryDao = historyDaoLazy.value

  public override fun bannerDao(): BannerDao = bannerDaoLazy.value

  public override fun contentDao(): ContentDao = contentDaoLazy.value

  public override fun downloadDao(): DownloadDao = downloadDaoLazy.value

  public override fun trackDao(): TrackDao = trackDaoLazy.value

  public override fun itemListDao(): ItemListDao = itemListDaoLazy.value
}
