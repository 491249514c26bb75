/*
 * Supplies the concrete Room database behind CoinDatabase. Each DAO accessor returns an
 * implementation built lazily from this instance, so every DAO works through this one database
 * object. Room calls the protected hooks while it opens the database: createOpenDelegate hands
 * opening over to CoinDatabaseCallback, and createInvalidationTracker registers the eighteen
 * tables and two views that change notifications cover. clearAllTables deletes rows from the same
 * eighteen tables. The type-converter and auto-migration hooks report empty results, so building
 * the database needs nothing further from them.
 */
package coin.identifier.core.database

import androidx.room.InvalidationTracker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import app.coin.database.AccountDao
import app.coin.database.CoinInCollectionDaoImpl
import app.coin.database.BannerDao
import app.coin.database.SolneVexDaoImpl
import app.coin.database.ContentDao
import app.coin.database.TalriFenDaoImpl
import app.coin.database.DownloadDao
import app.coin.database.ChatMessageDaoImpl
import app.coin.database.ExploreDao
import app.coin.database.ExploreContentDaoImpl
import app.coin.database.FavouriteDao
import app.coin.database.CoinObjectInfoDaoImpl
import app.coin.database.HistoryDao
import app.coin.database.CoinInfoDao
import app.coin.database.ItemListDao
import app.coin.database.PreferredCurrencyDao
import app.coin.database.NotificationDao
import app.coin.database.CoinInCollectionUserDataDao_Impl
import app.coin.database.ProfileDao
import app.coin.database.CoinSideImageDaoImpl
import app.coin.database.RecordDao
import app.coin.database.RecognitionHistoryDaoImpl
import app.coin.database.SettingsDao
import app.coin.database.CoinPhotoDao_Impl
import app.coin.database.TrackDao
import app.coin.database.ChatHistoryDaoImpl
import app.coin.database.UserDao
import app.coin.database.CoinCollectionDao
import app.coin.database.WalletDao
import app.coin.database.CurrentUserDaoImpl
import kotlin.reflect.KClass
import app.startup.CoinDatabaseCallback
import androidx.room.RoomOpenDelegate
import androidx.sqlite.SQLiteConnection

@Suppress("ClassName")
public class CoinDatabase_Impl : CoinDatabase() {
  /**
   * Each DAO is created on its first accessor call and reused after that. Kotlin's default lazy
   * synchronizes that first build, so concurrent callers receive one instance. The interface and
   * the implementation class are paired exactly as written on each line, so changing the class
   * behind a DAO means changing only that line.
   */
  private val walletDaoLazy: Lazy<WalletDao> = lazy { CurrentUserDaoImpl(this) }

  private val profileDaoLazy: Lazy<ProfileDao> = lazy { CoinSideImageDaoImpl(this) }

  private val favouriteDaoLazy: Lazy<FavouriteDao> = lazy { CoinObjectInfoDaoImpl(this) }

  private val recordDaoLazy: Lazy<RecordDao> = lazy { RecognitionHistoryDaoImpl(this) }

  private val userDaoLazy: Lazy<UserDao> = lazy { CoinCollectionDao(this) }

  private val accountDaoLazy: Lazy<AccountDao> = lazy { CoinInCollectionDaoImpl(this) }

  private val exploreDaoLazy: Lazy<ExploreDao> = lazy { ExploreContentDaoImpl(this) }

  private val notificationDaoLazy: Lazy<NotificationDao> = lazy { CoinInCollectionUserDataDao_Impl(this) }

  private val settingsDaoLazy: Lazy<SettingsDao> = lazy { CoinPhotoDao_Impl(this) }

  private val historyDaoLazy: Lazy<HistoryDao> = lazy { CoinInfoDao(this) }

  private val bannerDaoLazy: Lazy<BannerDao> = lazy { SolneVexDaoImpl(this) }

  private val contentDaoLazy: Lazy<ContentDao> = lazy { TalriFenDaoImpl(this) }

  private val downloadDaoLazy: Lazy<DownloadDao> = lazy { ChatMessageDaoImpl(this) }

  private val trackDaoLazy: Lazy<TrackDao> = lazy { ChatHistoryDaoImpl(this) }

  private val itemListDaoLazy: Lazy<ItemListDao> = lazy { PreferredCurrencyDao(this) }

  /**
   * Room calls this when it builds the database. The delegate receives this instance so it can
   * reach back into it while the connection opens.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate = CoinDatabaseCallback(this)

  /**
   * Lets the open delegate, a class of its own, start the invalidation tracker on the connection
   * it opened; RoomDatabase keeps that call protected.
   */
  internal fun initInvalidationTracker(connection: SQLiteConnection) {
    internalInitInvalidationTracker(connection)
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Stays empty because no table here is mapped to a shadow table.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    val viewTable0Set: MutableSet<String> = mutableSetOf()
    viewTable0Set += "CoinInCollectionDb"
    viewTable0Set += "CoinObjectInfoDb"
    viewTable0Set += "CoinInCollectionUserDataDb"
    val viewTable0: Set<String> = viewTable0Set
    // Each view maps to the tables it reads, so a write to any of those tables also notifies
    // observers of the view. For example, inserting into CoinObjectInfoDb invalidates queries on
    // coinincollectionwithinfodbview.
    _viewTables.put("coinincollectionwithinfodbview", viewTable0)
    val viewTable1Set: MutableSet<String> = mutableSetOf()
    viewTable1Set += "ChatHistoryDb"
    viewTable1Set += "ChatMessageDb"
    val viewTable1: Set<String> = viewTable1Set
    _viewTables.put("chathistorywithlastmessagedbview", viewTable1)
    // These are the eighteen observed tables, in the same order as the list in clearAllTables. A
    // write to a table left out of this list would not refresh queries that observe it.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "CurrentUserDb","CoinSideImageDb","CoinObjectInfoDb","RecognitionHistoryRecordDb","CoinCollectionDb","CoinInCollectionDb","ExploreContentDb","ExploreContentReadMarkDb","CoinInCollectionUserDataDb","CoinInCollectionUserPhotoDb","PopularCoinDb","SolneVexDb","TalriFenContentDb","TalriFenCoinDb","TalriFenCollectingMarkDb","ChatMessageDb","ChatHistoryDb","PreferredCurrencyDb")
  }

  public override fun clearAllTables() {
    // Deletes all rows from the same eighteen tables. The false flag tells Room there are no
    // foreign keys to handle while clearing.
    super.performClear(false, "CurrentUserDb", "CoinSideImageDb", "CoinObjectInfoDb",
        "RecognitionHistoryRecordDb", "CoinCollectionDb", "CoinInCollectionDb",
        "ExploreContentDb", "ExploreContentReadMarkDb", "CoinInCollectionUserDataDb",
        "CoinInCollectionUserPhotoDb", "PopularCoinDb", "SolneVexDb", "TalriFenContentDb",
        "TalriFenCoinDb", "TalriFenCollectingMarkDb", "ChatMessageDb", "ChatHistoryDb",
        "PreferredCurrencyDb")
  }

  /**
   * Maps each DAO interface to an empty list, so none of them needs a type converter supplied when
   * the database is built.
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
   * No auto-migration spec classes are required, so the set is returned empty.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns no auto-migrations, whatever specs are passed in.
   */
  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> = mutableListOf()

  /**
   * Each accessor reads its lazy field, so repeated calls return the same DAO instance for the
   * life of this database object.
   */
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
