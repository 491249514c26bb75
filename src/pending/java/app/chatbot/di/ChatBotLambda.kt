/*
 * Packs five unrelated bodies into one Function1, and the constructor index picks which one runs.
 * Index 0 registers the two chat view model factories. Index 1 pulls shared infrastructure modules
 * into a module. Index 2 registers the user, settings, profile and history bindings. Index 3 reads
 * every row of the chat-history view into entity objects, and any other index configures a Glide
 * request. Each branch casts its single argument to the type it expects, so a caller must pair the
 * index with the right argument or the cast throws ClassCastException. Calls share no state; the
 * only field is the selector fixed at construction.
 */
package app.chatbot.di

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.account.profile.HistoryDataSource
import app.chatbot.chat.ChatBotChatViewModel
import app.coroutines.coroutinesModule
import app.database.entity.ChatHistoryDb
import app.database.entity.ChatHistoryWithLastMessageDbView
import app.database.entity.ChatMessageDb
import app.di.MainServiceDefinitions
import app.di.definitions.DefinitionFactory
import app.di.definitions.SecondaryDefinitionFactory
import app.di.definitions.TertiaryDefinitionFactory
import app.di3.FeatureModuleDefinitions
import app.lazyholder.lazyHolderModule
import app.logging.debugLoggerModule
import app.products.ProductsLambda
import app.settings.UserSettingsRepository
import app.sharedflow.sharedFlowHolderModule
import app.user.UserRepository
import app.user.profile.UserProfileRepository
import chatbot.history.ChatHistoryViewModel
import coin.identifier.core.database.model.ChatMessageTypeDb
import com.bumptech.glide.RequestBuilder
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.registry.ScopeRegistry
import org.koin.dsl.module
import request.requestModule

/**
 * Shared lambda implementation; [caseIndex] selects which body runs.
 */
@OptIn(KoinInternalApi::class)
class ChatBotLambda(@JvmField val caseIndex: Int) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // The selector is checked on every call, so one instance always runs the same branch, and
        // negative or out-of-range indices fall through to the Glide branch.
        when (caseIndex) {
            0 -> {
                // Branch 0 is the declaration block behind chatBotModule, and p1 is the module
                // being built.
                val module = p1 as Module
                // Kind.Factory with the root scope qualifier makes Koin build a new
                // ChatBotChatViewModel on every lookup, with ChatBotViewModelDef supplying the
                // constructor arguments.
                val beanDefinition = BeanDefinition(
                    scopeQualifier = ScopeRegistry.rootScopeQualifier,
                    primaryType = ChatBotChatViewModel::class,
                    qualifier = null,
                    definition = ChatBotViewModelDef(),
                    kind = Kind.Factory,
                    secondaryTypes = emptyList()
                )
                val factoryDefinition = FactoryInstanceFactory(beanDefinition)
                // Indexing by primary type is what lets the module resolve this definition; a
                // BeanDefinition that is only constructed is never registered.
                module.indexPrimaryType(factoryDefinition)
                // The KoinDefinition result is not kept, so no extra options such as secondary
                // binds are attached to this entry.
                KoinDefinition(module, factoryDefinition)
                // This second factory has the same shape, for ChatHistoryViewModel, with
                // ChatBotSecondaryViewModelDef resolving its arguments.
                val beanDefinition2 = BeanDefinition(
                    scopeQualifier = ScopeRegistry.rootScopeQualifier,
                    primaryType = ChatHistoryViewModel::class,
                    qualifier = null,
                    definition = ChatBotSecondaryViewModelDef(),
                    kind = Kind.Factory,
                    secondaryTypes = emptyList()
                )
                val factoryDefinition2 = FactoryInstanceFactory(beanDefinition2)
                module.indexPrimaryType(factoryDefinition2)
                KoinDefinition(module, factoryDefinition2)
                // A module declaration must return Unit, which is what lets ChatBotModule cast
                // this lambda to Module.() -> Unit.
                return Unit
            }
            1 -> {
                // Branch 1 adds no definitions of its own; includes makes the listed modules load
                // together with this one.
                val module2 = p1 as Module
                // The last entry is an inline module whose declarations come from
                // ProductsLambda(2), and it is created on the spot, so each run of this branch
                // makes a new Module instance.
                module2.includes(
                    requestModule,
                    sharedFlowHolderModule,
                    debugLoggerModule,
                    lazyHolderModule,
                    coroutinesModule,
                    module(moduleDeclaration = ProductsLambda(2) as Module.() -> Unit)
                )
                return Unit
            }
            2 -> {
                val module3 = p1 as Module
                // Branch 2 mixes lifetimes. UserRepository, UserRemoteDataSource and
                // HistoryDataSource are factories, built anew on each lookup.
                // UserSettingsRepository and UserProfileRepository are singletons, created once
                // and then reused.
                val beanDefinition3 = BeanDefinition(
                    scopeQualifier = ScopeRegistry.rootScopeQualifier,
                    primaryType = UserRepository::class,
                    qualifier = null,
                    definition = FeatureModuleDefinitions(4),
                    kind = Kind.Factory,
                    secondaryTypes = emptyList()
                )
                val factoryDefinition3 = FactoryInstanceFactory(beanDefinition3)
                module3.indexPrimaryType(factoryDefinition3)
                val beanDefinition4 = BeanDefinition(
                    scopeQualifier = ScopeRegistry.rootScopeQualifier,
                    primaryType = UserRemoteDataSource::class,
                    qualifier = null,
                    definition = DefinitionFactory(5),
                    kind = Kind.Factory,
                    secondaryTypes = emptyList()
                )
                val factoryDefinition4 = FactoryInstanceFactory(beanDefinition4)
                module3.indexPrimaryType(factoryDefinition4)
                val beanDefinition5 = BeanDefinition(
                    scopeQualifier = ScopeRegistry.rootScopeQualifier,
                    primaryType = UserSettingsRepository::class,
                    qualifier = null,
                    definition = SecondaryDefinitionFactory(5),
                    kind = Kind.Singleton,
                    secondaryTypes = emptyList()
                )
                // SingleInstanceFactory keeps the first instance it creates, so every consumer in
                // the root scope shares one settings repository.
                val singleDefinition = SingleInstanceFactory(beanDefinition5)
                module3.indexPrimaryType(singleDefinition)
                val beanDefinition6 = BeanDefinition(
                    scopeQualifier = ScopeRegistry.rootScopeQualifier,
                    primaryType = UserProfileRepository::class,
                    qualifier = null,
                    definition = TertiaryDefinitionFactory(5),
                    kind = Kind.Singleton,
                    secondaryTypes = emptyList()
                )
                val singleDefinition2 = SingleInstanceFactory(beanDefinition6)
                module3.indexPrimaryType(singleDefinition2)
                val beanDefinition7 = BeanDefinition(
                    scopeQualifier = ScopeRegistry.rootScopeQualifier,
                    primaryType = HistoryDataSource::class,
                    qualifier = null,
                    definition = MainServiceDefinitions(5),
                    kind = Kind.Factory,
                    secondaryTypes = emptyList()
                )
                val factoryDefinition5 = FactoryInstanceFactory(beanDefinition7)
                module3.indexPrimaryType(factoryDefinition5)
                return Unit
            }
            3 -> {
                // Branch 3 is a query body: it takes an open SQLite connection and returns one
                // ChatHistoryWithLastMessageDbView per row of the view.
                val sqliteConnection = p1 as SQLiteConnection
                // The statement is prepared before the try, so if prepare itself fails there is
                // nothing to close; anything thrown after it still reaches the finally that closes
                // it.
                val sqliteStatementPrepare = sqliteConnection.prepare(
                    sql = "SELECT * FROM ChatHistoryWithLastMessageDbView"
                )
                return try {
                    // Column positions are looked up by name once, before any row is stepped.
                    // getColumnIndexOrThrow throws if the view lacks any of the eleven names, so a
                    // renamed column fails the whole query instead of reading the wrong slot.
                    val columnIndexOrThrow = getColumnIndexOrThrow(
                        sqliteStatementPrepare,
                        "chatId"
                    )
                    val columnIndexOrThrow2 = getColumnIndexOrThrow(
                        sqliteStatementPrepare,
                        "chatLocalId"
                    )
                    val columnIndexOrThrow3 = getColumnIndexOrThrow(
                        sqliteStatementPrepare,
                        "deleted"
                    )
                    val columnIndexOrThrow4 = getColumnIndexOrThrow(
                        sqliteStatementPrepare,
                        "id"
                    )
                    val columnIndexOrThrow5 = getColumnIndexOrThrow(
                        sqliteStatementPrepare,
                        "localId"
                    )
                    val columnIndexOrThrow6 = getColumnIndexOrThrow(
                        sqliteStatementPrepare,
                        "text"
                    )
                    val columnIndexOrThrow7 = getColumnIndexOrThrow(
                        sqliteStatementPrepare,
                        "prompt"
                    )
                    val columnIndexOrThrow8 = getColumnIndexOrThrow(
                        sqliteStatementPrepare,
                        "type"
                    )
                    val columnIndexOrThrow9 = getColumnIndexOrThrow(
                        sqliteStatementPrepare,
                        "completed"
                    )
                    val columnIndexOrThrow10 = getColumnIndexOrThrow(
                        sqliteStatementPrepare,
                        "timeStamp"
                    )
                    val columnIndexOrThrow11 = getColumnIndexOrThrow(
                        sqliteStatementPrepare,
                        "chatHistoryId"
                    )
                    // Rows are collected here; an empty view yields an empty list, not null.
                    val destination = ArrayList<ChatHistoryWithLastMessageDbView>()
                    // step returns false once the rows run out, which ends the loop.
                    while (sqliteStatementPrepare.step()) {
                        val longPtr = sqliteStatementPrepare.getLong(index = columnIndexOrThrow)
                        val stringPtr = sqliteStatementPrepare.getText(index = columnIndexOrThrow2)
                        // The deleted flag is stored as an integer; 0 becomes false and any
                        // non-zero value, such as 1 or 2, becomes true.
                        val intPtr = sqliteStatementPrepare.getLong(index = columnIndexOrThrow3)
                        // The arguments go in as chatLocalId, chatId, deleted, matched to the
                        // constructor by position only, so their order must stay in step with it.
                        val chatHistoryDb = ChatHistoryDb(
                            stringPtr,
                            longPtr,
                            intPtr.toInt() != 0
                        )
                        // Declared without a value, so each branch below must assign it exactly
                        // once.
                        val chatMessageDb: ChatMessageDb?
                        // The last message is absent when every one of its columns is null.
                        if (sqliteStatementPrepare.isNull(index = columnIndexOrThrow4) && sqliteStatementPrepare.isNull(index = columnIndexOrThrow5) && sqliteStatementPrepare.isNull(index = columnIndexOrThrow6) && sqliteStatementPrepare.isNull(index = columnIndexOrThrow7) && sqliteStatementPrepare.isNull(index = columnIndexOrThrow8) && sqliteStatementPrepare.isNull(index = columnIndexOrThrow9) && sqliteStatementPrepare.isNull(index = columnIndexOrThrow10) && sqliteStatementPrepare.isNull(index = columnIndexOrThrow11)) {
                            // The row is still added below, with a null message, so a chat with no
                            // last message keeps its history entry.
                            chatMessageDb = null
                        } else {
                            val longPtr2 = sqliteStatementPrepare.getLong(index = columnIndexOrThrow4)
                            val stringPtr2 = sqliteStatementPrepare.getText(index = columnIndexOrThrow5)
                            val stringPtr3 = sqliteStatementPrepare.getText(index = columnIndexOrThrow6)
                            // prompt is the only message column checked for null on its own, so it
                            // is the only nullable text passed on.
                            val stringPtrOrNull =
                                if (sqliteStatementPrepare.isNull(index = columnIndexOrThrow7)) null else sqliteStatementPrepare.getText(
                                    index = columnIndexOrThrow7
                                )
                            val stringPtr4 = sqliteStatementPrepare.getText(index = columnIndexOrThrow8)
                            // The stored type string is compared with each ChatMessageTypeDb
                            // entry's value. A string with no match throws
                            // IllegalArgumentException, which ends the whole query, and the
                            // finally still closes the statement.
                            val objRequireNotNull = requireNotNull(
                                value = ChatMessageTypeDb.entries.firstOrNull { it.value == stringPtr4 },
                                lazyMessage = { "Required value was null." }
                            )
                            // completed follows the same rule as deleted: any non-zero value is
                            // true.
                            val intPtr2 = sqliteStatementPrepare.getLong(index = columnIndexOrThrow9)
                            val longPtr3 =
                                sqliteStatementPrepare.getLong(index = columnIndexOrThrow10)
                            val longPtr4 =
                                sqliteStatementPrepare.getLong(index = columnIndexOrThrow11)
                            // The arguments follow the column order id, localId, text, prompt,
                            // type, completed, timeStamp, chatHistoryId, matched by position.
                            chatMessageDb = ChatMessageDb(
                                longPtr2,
                                stringPtr2,
                                stringPtr3,
                                stringPtrOrNull,
                                objRequireNotNull,
                                intPtr2.toInt() != 0,
                                longPtr3,
                                longPtr4
                            )
                        }
                        val chatHistoryWithLastMessageDbView = ChatHistoryWithLastMessageDbView(
                            chatHistoryDb,
                            chatMessageDb
                        )
                        destination.add(chatHistoryWithLastMessageDbView)
                    }

                    // The list is the value of the try and is returned only after the finally has
                    // closed the statement.
                    destination
                } finally {
                    sqliteStatementPrepare.close()
                }
            }
            else -> {
                // For the fallback branch, p1 must be a Glide RequestBuilder. After d() is called
                // on it, a placeholder is set by resource id and the resulting builder is
                // returned.
                val glideBuilderConfig = p1 as RequestBuilder<*>
                return glideBuilderConfig.d().placeholder(2131231104)
            }
        }
    }

}
