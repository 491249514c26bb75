/*
 * Runs one of ten branches behind a single Function1 signature, chosen by the index fixed at
 * construction. The untyped argument is cast to whatever the chosen branch needs. Indices 0, 1 and
 * every value outside 0–8 register Koin factory definitions on a module and return Unit. Indices
 * 2–5 run a full-table SELECT on a SQLite connection and map each row into an entity list, while 6
 * and 7 add options to a Glide RequestBuilder and 8 reads a property of an ImageFileDir. The index
 * is the only state, so callers must pass an argument of the type the branch expects or the cast
 * throws ClassCastException.
 */
package app.db.bindings

import app.database.SqliteConnection
import app.database.entity.ChatHistory
import app.database.entity.ChatHistoryWithLastMessage
import app.database.entity.ChatMessage
import app.database.entity.CoinInCollection
import app.database.entity.SolneVexDb
import app.database.entity.PreferredCurrencyDb
import app.database.util.getColumnIndexOrThrow
import app.di.KoinDefaults
import app.di.KoinModule
import app.di.koin.FactoryDefinition
import app.glide.MultiImageTransformation
import app.glide.transform.CropTransform
import app.glide.transform.RoundedCornersTransform
import app.imagestore.FilesLocalDataSource
import app.navigation2.withCrossFade
import app.settings.SettingsDefinition
import app.subscription.ui.DynamicSubscriptionViewModel
import app.util.dpToPx
import app.widgets.ChatHistoryStore
import coin.identifier.core.data.model.ImageFileDir
import coin.identifier.core.database.model.ChatMessageTypeDb
import coin.identifier.core.database.model.MetalTypeDb
import com.bumptech.glide.RequestBuilder
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind

// Shared Function1 implementation: the index selects the Koin module, Room query or Glide request option to run.
class DispatchFunction(val `$dispatchIndex`: Int) : Function1<Any?, Any?> {
  /**
   * The parameter is named like a connection but holds whatever the selected branch casts it to: a
   * KoinModule, SqliteConnection, RequestBuilder or ImageFileDir. Every branch either returns a
   * value or Unit, so the result is never the when expression itself.
   */
  override fun invoke(__connection: Any?): Any?  {
    // Only indices 0 through 8 have their own branch; any other value, including negatives such as
    // -1, falls through to the else branch.
    when (`$dispatchIndex`) {
      // Registers two factories on the given module, ChatHistoryStore first and then
      // DynamicSubscriptionViewModel.
      0 -> {
        val __module = __connection as KoinModule
        run {
          // The lambda runs only when Koin resolves the type, and each core() call resolves one
          // constructor argument then, not at registration time. Kind.Factory marks the definition
          // as a factory rather than a single instance.
          val __bean = BeanDefinition<ChatHistoryStore>(KoinDefaults.qualifier, ChatHistoryStore::class, null, { 
          ChatHistoryStore(core(), core()) }, Kind.Factory, emptyList())
          // The raw BeanDefinition is wrapped before registration because addFactory takes a
          // FactoryDefinition.
          val __factory = FactoryDefinition<ChatHistoryStore>(__bean)

          __module.addFactory(__factory)
         }

        run {
          // Same pattern as above, with four constructor arguments each resolved by its own core()
          // call.
          val __bean = BeanDefinition<DynamicSubscriptionViewModel>(KoinDefaults.qualifier, DynamicSubscriptionViewModel::class, null, { 
          DynamicSubscriptionViewModel(core(), core(), core(), core()) }, Kind.Factory, emptyList())
          val __factory = FactoryDefinition<DynamicSubscriptionViewModel>(__bean)

          __module.addFactory(__factory)
         }

        // Module branches return Unit only to satisfy the Any? return type; callers should not
        // rely on the value.
        return Unit
      }
      // Registers only SettingsDefinition, whose six constructor arguments are each resolved
      // through core().
      1 -> {
        val __module = __connection as KoinModule
        run {
          val __bean = BeanDefinition<SettingsDefinition>(KoinDefaults.qualifier, SettingsDefinition::class, null, { 
          SettingsDefinition(core(), core(), core(), core(), core(), core()) }, Kind.Factory, emptyList())
          val __factory = FactoryDefinition<SettingsDefinition>(__bean)

          __module.addFactory(__factory)
         }

        return Unit
      }
      // Reads the whole view and pairs each chat row with its optional last message.
      2 -> {
        val _stmt = (__connection as SqliteConnection).prepare("SELECT * FROM ChatHistoryWithLastMessageDbView")
        try {
          // Column names are resolved to indices once, before stepping, so every row reuses the
          // same indices instead of looking names up per row.
          val _columnIndexOfChatId: Int = getColumnIndexOrThrow(_stmt, "chatId")
          val _columnIndexOfChatLocalId: Int = getColumnIndexOrThrow(_stmt, "chatLocalId")
          val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
          val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
          val _columnIndexOfPrompt: Int = getColumnIndexOrThrow(_stmt, "prompt")
          val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
          val _columnIndexOfCompleted: Int = getColumnIndexOrThrow(_stmt, "completed")
          val _columnIndexOfTimeStamp: Int = getColumnIndexOrThrow(_stmt, "timeStamp")
          val _columnIndexOfChatHistoryId: Int = getColumnIndexOrThrow(_stmt, "chatHistoryId")
          val _result: MutableList<ChatHistoryWithLastMessage> = mutableListOf()
          // step() advances one row per call; the loop ends when it returns false, so an empty
          // view yields an empty list, not null.
          while (_stmt.step()) {
            val _item: ChatHistoryWithLastMessage
            val _tmpChatHistory: ChatHistory
            val _tmpChatId: Long
            _tmpChatId = _stmt.getLong(_columnIndexOfChatId)
            val _tmpChatLocalId: String
            _tmpChatLocalId = _stmt.getText(_columnIndexOfChatLocalId)
            val _tmpDeleted: Boolean
            val _tmp: Int
            // Booleans are stored as integers: 0 gives false and any nonzero value, such as 1 or
            // 2, gives true.
            _tmp = _stmt.getLong(_columnIndexOfDeleted).toInt()
            _tmpDeleted = _tmp != 0
            _tmpChatHistory = ChatHistory(_tmpChatLocalId,_tmpChatId,_tmpDeleted)
            // The last message is null only when all eight message columns are null in the same
            // row; a row with, say, id set but text null takes the else branch and reads every
            // column.
            val _tmpLastMessage: ChatMessage?
            if (_stmt.isNull(_columnIndexOfId) && _stmt.isNull(_columnIndexOfLocalId) && _stmt.isNull(_columnIndexOfText) && _stmt.isNull(_columnIndexOfPrompt) && _stmt.isNull(_columnIndexOfType) && _stmt.isNull(_columnIndexOfCompleted) && _stmt.isNull(_columnIndexOfTimeStamp) && _stmt.isNull(_columnIndexOfChatHistoryId)) {
              _tmpLastMessage = null
            } else {
              val _tmpId: Long
              _tmpId = _stmt.getLong(_columnIndexOfId)
              val _tmpLocalId: String
              _tmpLocalId = _stmt.getText(_columnIndexOfLocalId)
              val _tmpText: String
              _tmpText = _stmt.getText(_columnIndexOfText)
              // prompt is the one nullable message column, so it alone gets its own null check
              // inside the else branch.
              val _tmpPrompt: String?
              if (_stmt.isNull(_columnIndexOfPrompt)) {
                _tmpPrompt = null
              } else {
                _tmpPrompt = _stmt.getText(_columnIndexOfPrompt)
              }
              val _tmpType: ChatMessageTypeDb
              val _tmp_1: String
              _tmp_1 = _stmt.getText(_columnIndexOfType)
              // The stored text must equal the value of some ChatMessageTypeDb entry; an unknown
              // string such as one from a removed enum entry throws IllegalArgumentException and
              // aborts the whole read.
              _tmpType = ChatMessageTypeDb.entries.firstOrNull { it.value == _tmp_1 } ?: throw IllegalArgumentException("Required value was null.")
              val _tmpCompleted: Boolean
              val _tmp_2: Int
              _tmp_2 = _stmt.getLong(_columnIndexOfCompleted).toInt()
              _tmpCompleted = _tmp_2 != 0
              val _tmpTimeStamp: Long
              _tmpTimeStamp = _stmt.getLong(_columnIndexOfTimeStamp)
              val _tmpChatHistoryId: Long
              _tmpChatHistoryId = _stmt.getLong(_columnIndexOfChatHistoryId)
              _tmpLastMessage = ChatMessage(_tmpId,_tmpLocalId,_tmpText,_tmpPrompt,_tmpType,_tmpCompleted,_tmpTimeStamp,_tmpChatHistoryId)
            }
            // Built for every row whether or not a message exists, so the result has exactly one
            // entry per row of the view.
            _item = ChatHistoryWithLastMessage(_tmpChatHistory,_tmpLastMessage)
            _result.add(_item)
          }
          return _result
        } finally {
          // The finally block closes the statement on normal return and when a column lookup or
          // enum match throws.
          _stmt.close()
        }
      }
      3 -> {
        // Maps every row, including ones with deleted set, into CoinInCollection; no filtering
        // happens here.
        val _stmt = (__connection as SqliteConnection).prepare("SELECT * FROM CoinInCollectionDb")
        try {
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfCollectionId: Int = getColumnIndexOrThrow(_stmt, "collectionId")
          val _columnIndexOfCoinInfoId: Int = getColumnIndexOrThrow(_stmt, "coinInfoId")
          val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
          val _columnIndexOfCoinServerObjectId: Int = getColumnIndexOrThrow(_stmt, "coinServerObjectId")
          val _columnIndexOfTrackingId: Int = getColumnIndexOrThrow(_stmt, "trackingId")
          val _columnIndexOfAddedAt: Int = getColumnIndexOrThrow(_stmt, "addedAt")
          val _columnIndexOfUserObverseImage: Int = getColumnIndexOrThrow(_stmt, "userObverseImage")
          val _columnIndexOfUserReverseImage: Int = getColumnIndexOrThrow(_stmt, "userReverseImage")
          val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
          val _columnIndexOfSynced: Int = getColumnIndexOrThrow(_stmt, "synced")
          val _result: MutableList<CoinInCollection> = mutableListOf()
          while (_stmt.step()) {
            val _item: CoinInCollection
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpCollectionId: Long
            _tmpCollectionId = _stmt.getLong(_columnIndexOfCollectionId)
            // coinInfoId, trackingId and the two user image paths are nullable and each is checked
            // with isNull before reading; the other columns are read directly.
            val _tmpCoinInfoId: Long?
            if (_stmt.isNull(_columnIndexOfCoinInfoId)) {
              _tmpCoinInfoId = null
            } else {
              _tmpCoinInfoId = _stmt.getLong(_columnIndexOfCoinInfoId)
            }
            val _tmpLocalId: String
            _tmpLocalId = _stmt.getText(_columnIndexOfLocalId)
            val _tmpCoinServerObjectId: String
            _tmpCoinServerObjectId = _stmt.getText(_columnIndexOfCoinServerObjectId)
            val _tmpTrackingId: Long?
            if (_stmt.isNull(_columnIndexOfTrackingId)) {
              _tmpTrackingId = null
            } else {
              _tmpTrackingId = _stmt.getLong(_columnIndexOfTrackingId)
            }
            val _tmpAddedAt: Long
            _tmpAddedAt = _stmt.getLong(_columnIndexOfAddedAt)
            val _tmpUserObverseImage: String?
            if (_stmt.isNull(_columnIndexOfUserObverseImage)) {
              _tmpUserObverseImage = null
            } else {
              _tmpUserObverseImage = _stmt.getText(_columnIndexOfUserObverseImage)
            }
            val _tmpUserReverseImage: String?
            if (_stmt.isNull(_columnIndexOfUserReverseImage)) {
              _tmpUserReverseImage = null
            } else {
              _tmpUserReverseImage = _stmt.getText(_columnIndexOfUserReverseImage)
            }
            val _tmpDeleted: Boolean
            val _tmp: Int
            // deleted and synced use the same integer-to-boolean rule: 0 is false, anything else
            // true.
            _tmp = _stmt.getLong(_columnIndexOfDeleted).toInt()
            _tmpDeleted = _tmp != 0
            val _tmpSynced: Boolean
            val _tmp_1: Int
            _tmp_1 = _stmt.getLong(_columnIndexOfSynced).toInt()
            _tmpSynced = _tmp_1 != 0
            // Constructor arguments are positional, so their order must match CoinInCollection's
            // parameter order exactly.
            _item = CoinInCollection(_tmpId,_tmpCollectionId,_tmpCoinInfoId,_tmpLocalId,_tmpCoinServerObjectId,_tmpTrackingId,_tmpAddedAt,_tmpUserObverseImage,_tmpUserReverseImage,_tmpDeleted,_tmpSynced)
            _result.add(_item)
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
      4 -> {
        // Loads all SolneVexDb rows, each holding a metal type, a price and a last-update value.
        val _stmt = (__connection as SqliteConnection).prepare("SELECT * FROM SolneVexDb")
        try {
          val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
          val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
          val _columnIndexOfLastUpdate: Int = getColumnIndexOrThrow(_stmt, "lastUpdate")
          val _result: MutableList<SolneVexDb> = mutableListOf()
          while (_stmt.step()) {
            val _item: SolneVexDb
            val _tmpType: MetalTypeDb
            val _tmp: String
            _tmp = _stmt.getText(_columnIndexOfType)
            // Unlike the chat type lookup, first() throws NoSuchElementException when no
            // MetalTypeDb entry has a matching value, also ending the read.
            _tmpType = MetalTypeDb.entries.first { it.value == _tmp }
            val _tmpPrice: Double
            // price is read as Double, while lastUpdate is read as Long.
            _tmpPrice = _stmt.getDouble(_columnIndexOfPrice)
            val _tmpLastUpdate: Long
            _tmpLastUpdate = _stmt.getLong(_columnIndexOfLastUpdate)
            _item = SolneVexDb(_tmpType,_tmpPrice,_tmpLastUpdate)
            _result.add(_item)
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
      5 -> {
        // Loads every stored currency with its rate and selected flag; any number of rows may have
        // selected set, since nothing here checks that.
        val _stmt = (__connection as SqliteConnection).prepare("SELECT * FROM PreferredCurrencyDb")
        try {
          val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
          val _columnIndexOfRate: Int = getColumnIndexOrThrow(_stmt, "rate")
          val _columnIndexOfSelected: Int = getColumnIndexOrThrow(_stmt, "selected")
          val _result: MutableList<PreferredCurrencyDb> = mutableListOf()
          while (_stmt.step()) {
            val _item: PreferredCurrencyDb
            val _tmpCode: String
            _tmpCode = _stmt.getText(_columnIndexOfCode)
            val _tmpRate: Double
            _tmpRate = _stmt.getDouble(_columnIndexOfRate)
            val _tmpSelected: Boolean
            val _tmp: Int
            // selected follows the same integer-to-boolean rule, so 1 means true and 0 false.
            _tmp = _stmt.getLong(_columnIndexOfSelected).toInt()
            _tmpSelected = _tmp != 0
            _item = PreferredCurrencyDb(_tmpCode,_tmpRate,_tmpSelected)
            _result.add(_item)
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
      6 -> {
        // Returns the builder produced by the chain rather than mutating and returning Unit, so
        // callers must use the returned value.
        val it = __connection as RequestBuilder<*>
        // d() runs before placeholder, so the placeholder is applied to whatever builder d()
        // returns.
        return it.d().placeholder(2131231104)
      }
      7 -> {
        val it = __connection as RequestBuilder<*>
        // The crop runs inside MultiImageTransformation before the rounded corners, so corners are
        // rounded on the cropped image.
        val transform = CropTransform()

        // Corner radius is 16 dp converted to pixels and truncated to Int by toInt(). The
        // placeholder resource is the same one used by index 6.
        return it.withCrossFade()
            .transform(
                MultiImageTransformation(
                    transform,
                    RoundedCornersTransform(dpToPx(16).toInt())
                )
            )
            .placeholder(2131231104)
      }
      8 -> {
        // Returns the property as is, with no transformation or copy made here.
        val it = __connection as ImageFileDir
        return it.usedForGalleryPreview
      }
      else -> {
        // Catches every index not matched above and registers FilesLocalDataSource, whose
        // constructor takes no arguments, so nothing is resolved through core().
        val it = __connection as KoinModule
        run {
          val __bean = BeanDefinition<FilesLocalDataSource>(KoinDefaults.qualifier, FilesLocalDataSource::class, null, { 
          FilesLocalDataSource()
           }, Kind.Factory, emptyList())
          val __factory = FactoryDefinition<FilesLocalDataSource>(__bean)

          it.addFactory(__factory)
         }

        // Like the other module branches, returns Unit after registration.
        return Unit
      }
    }
  }
}
