/*
 * Runs one of several unrelated one-argument bodies, chosen by the selector given at construction.
 * The bodies read the selected preferred currency through a SQLite connection, list the elements
 * of a JSON element serial descriptor, register Koin definitions on a module, indent a line of
 * text, or set a placeholder on a Glide request. Each branch casts its argument to the type it
 * expects, so a wrong argument type for a selector throws ClassCastException. Branches that only
 * register definitions or cast return Unit; the others return the value they compute.
 */
package app.coin.database

import android.view.View
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.auth2.FileCache
import app.auth2.TokenCipher
import app.auth2.TokenStorage
import app.auth2.TokenUpdateController
import app.chat.history.Scheduler
import app.chatbot.CoinInfoCache
import app.chatbot.CoinInfoSource2
import app.chatbot.HttpClientHolder
import app.chatbot.RemoteApiManager
import app.chatbot.prompt.PromptService
import app.chatbot.work.ChatHistoryScheduler
import app.database.entity.PreferredCurrencyDb
import app.onboarding.data.OnboardingFirstLaunchRepository
import app.remote.api.AccountApi
import app.remote.api.AppApi
import app.remote.api.ImageRecognitionApi
import app.startup2.IndexedInitializer
import app.startup2.JsonObjectDescriptor
import bindings.CommonBindings
import bindings.SerializationBindings
import chat.history.TransactionRepository
import chat.hint.ChatbotIntroHintInteractor
import chat.local.ChatLocalDataSource
import chat.remote.ChatRemoteDataSource
import chat.repository.ChatRepository
import chatbot.data.history.ChatHistoryRepository
import chatbot.hint.ChatbotHintRepository
import coin.identifier.core.api.di.JsonConverterFactoryType
import coin.identifier.features.coin_info.ui.CoinInfoItem
import com.bumptech.glide.RequestBuilder
import conversion.BodyConverter
import data.resource.ShopRepository
import definitions.CoinInfoCacheDefinitions
import definitions.CoinInfoSourceDefinitions
import definitions.DefaultConverterDefinitions
import definitions.ExplicitNullsConverterDefinitions
import definitions.Http11ClientDefinitions
import definitions.HttpHolderDefinitions
import definitions.InterceptorDefinitions
import definitions.MainHttpClientDefinitions
import definitions.NameProviderDefinitions
import definitions.RemoteApiDefinitions
import definitions.SessionDefinitions
import definitions.TokenUpdateDefinitions
import factories.CacheFactories
import factories.ProviderFactories
import factories.StorageFactories
import interceptor.InterceptorChainFactory
import json.ElementDescriptorBuilder
import json.JsonLiteralDescriptor
import json.JsonMapper
import json.JsonNullDescriptor
import json.JsonPrimitiveDescriptor
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import modules.ApiModuleDefinitions
import app.network.NetworkModule
import modules.DataModuleDefinitions
import modules.SecurityModuleDefinitions
import app.random.NameProvider
import app.random.SessionFactory
import app.random.TokenProvider
import okhttp3.OkHttpClient
import org.koin.core.module.Module
import org.koin.core.qualifier.named

/**
 * Several lambda bodies merged into one class; [selector] picks the body that runs.
 */
class DispatchingLambda(val selector: Int) : Function1<Any, Any?> {
    override fun invoke(p: Any): Any? = when (selector) {
        0 -> {
            // Only rows whose selected column equals 1 match, and the caller owns the connection.
            val statement = (p as SQLiteConnection).prepare("SELECT * FROM PreferredCurrencyDb WHERE selected == 1")
            try {
                // Columns are found by name, so column order in the table does not matter; a
                // missing column throws before any row is read.
                val index = getColumnIndexOrThrow(statement, "code")
                val index2 = getColumnIndexOrThrow(statement, "rate")
                val index3 = getColumnIndexOrThrow(statement, "selected")
                // Only the first matching row is read: with several selected rows the rest are
                // ignored, and with none the result is null.
                if (statement.step()) {
                    // The flag is stored as an integer and any non-zero value maps to true, so 1
                    // becomes true and 0 becomes false.
                    PreferredCurrencyDb(statement.getText(index), statement.getDouble(index2), statement.getLong(index3).toInt() != 0)
                } else {
                    null
                }
            } finally {
                // The statement is closed on both paths, including when a lookup or read throws.
                statement.close()
            }
        }
        // Only checks that the argument is a View and returns Unit.
        1 -> { p as View; Unit }
        2 -> {
            p as ClassSerialDescriptorBuilder
            // Elements receive indices in call order, so JsonPrimitive is index 0 and JsonArray is
            // index 4; reordering these calls changes those indices.
            p.element("JsonPrimitive", ElementDescriptorBuilder(JsonPrimitiveDescriptor(0)))
            p.element("JsonNull", ElementDescriptorBuilder(JsonNullDescriptor(0)))
            p.element("JsonLiteral", ElementDescriptorBuilder(JsonLiteralDescriptor(0)))
            p.element("JsonObject", ElementDescriptorBuilder(JsonObjectDescriptor(2)))
            p.element("JsonArray", ElementDescriptorBuilder(IndexedInitializer(3)))
            Unit
        }
        3 -> { p as CoinInfoItem.UserData; Unit }
        4 -> {
            p as Module
            // A Koin factory builds a new instance each time the type is resolved.
            p.factory<OnboardingFirstLaunchRepository>(definition = CommonBindings(5))
            Unit
        }
        5 -> {
            p as Module
            // The network layer: token cipher and storage, server time, request ids, user agent,
            // signing, interceptors, token updates, the CLIENT_HTTP_MAIN and CLIENT_HTTP_1_1
            // clients, Json, the DEFAULT and EXPLICIT_NULLS converter factories, AppApi,
            // AccountApi, ImageRecognitionApi and the client holder, defined in NetworkModule.
            p.includes(NetworkModule)
            Unit
        }
        6 -> {
            // Prepends a four-space indent; blank lines are only padded up to the indent
            var line = p as String
            // Blank lines are not prefixed. A blank line shorter than four characters becomes
            // exactly four spaces: "" or "  " gives "    ". A blank line of six spaces is returned
            // unchanged.
            if (line.isBlank()) {
                if (line.length < 4) {
                    line = "    "
                }
            } else {
                // Example: "val x" becomes "    val x".
                line = "    " + line
            }
            line
        }
        7 -> {
            p as Module
            // The first five types are factories, so each resolution gets a fresh instance.
            p.factory<ChatLocalDataSource>(definition = DataModuleDefinitions(8))
            p.factory<TransactionRepository>(definition = StorageFactories(9))
            p.factory<ShopRepository>(definition = CacheFactories(9))
            p.factory<ChatHistoryScheduler>(definition = ProviderFactories(8))
            p.factory<ChatRemoteDataSource>(definition = NameProviderDefinitions(8))
            // From here on the definitions are singles, so one instance is shared for the life of
            // the Koin container.
            p.single<ChatRepository>(definition = SessionDefinitions(6))
            p.single<ChatHistoryRepository>(definition = InterceptorDefinitions(7))
            p.single<PromptService>(definition = HttpHolderDefinitions(6))
            p.single<ChatbotHintRepository>(definition = CommonBindings(7))
            p.single<Scheduler>(definition = ApiModuleDefinitions(8))
            p.single<ChatbotIntroHintInteractor>(definition = SecurityModuleDefinitions(8))
            // Registration only; instances are created when the types are first resolved.
            Unit
        }
        else -> { (p as RequestBuilder<*>).placeholder(2131231094) }
    }
}
