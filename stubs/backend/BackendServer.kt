/*
 * STAND-IN (not the real backend): one small HTTP server that answers every endpoint the app calls
 * on api.service.example, api.vendor.example, api.backend.example and the CDN hosts, on 127.0.0.1
 * only. It uses the app's own request and response models, serves the catalogue in
 * BackendCatalogue.kt (search, filters, popular groups, wiki refs, official sets), stores what the
 * app syncs (collections, photos, recognition history, profile, feedback) in memory, answers rates,
 * metal prices, explore content with a daily insight, the gift guide, the HTML banner engine's
 * sn.json with its banner pages (BannerConfig.kt), a placeholder PNG drawn for each CDN image path, the uploaded
 * recognition photos on the image CDN, and account login, profile and delete. Recognition (candidates taken from the catalogue) and the chat stream are plain
 * stand-in answers. Like the real service it refuses calls without a valid token, requests whose
 * signature does not match, and empty required fields, answering with an ErrorResponse body. The tokens that
 * /account/login issues are signed JSON web tokens whose userId claim is the user's numeric id.
 *
 * The app is pointed at it with the system property coinid.backend.url (app.network.BackendHost).
 * Start: BackendServer(port).start(), or `main` with the port as argument (README).
 */
package backend

import app.coin.response.CoinCollectionRecordResponse
import coin.identifier.core.api.model.response.CoinInfoVideoResponse
import app.coin.response.CoinCollectionResponse
import app.coin.response.CoinCollectionUserDataResponse
import app.coin.response.CoinCollectionsDataResponse
import app.coin.response.CoinCollectionsResponse
import app.coin.response.CurrencyRatesResponse
import app.coin.response.DailyInsightResponse
import app.coin.response.ErrorResponse
import app.coin.response.ExploreMoreResponse
import app.coin.response.GiftUrlResponse
import app.coin.response.ImageUploadResponse
import app.coin.response.LoginResponse
import app.coin.response.ProfileResponse
import app.coin.response.SolneVexResponse
import coin.identifier.core.api.model.enums.CategoryData
import coin.identifier.core.api.model.enums.ExploreContentTypeData
import coin.identifier.core.api.model.enums.LangData
import coin.identifier.core.api.model.enums.ObjectTypeData
import coin.identifier.core.api.model.request.RecognitionMetricsRequest
import coin.identifier.core.api.model.response.CoinInfoArticleResponse
import coin.identifier.core.api.model.response.CoinInfoPriceResponse
import coin.identifier.core.api.model.response.CoinInfoWikiResponse
import coin.identifier.core.api.model.response.ExploreContentItemResponse
import coin.identifier.core.api.model.response.RecognitionConfigResponse
import coin.identifier.core.api.model.response.RecognitionHistoryResponse
import coin.identifier.core.api.model.response.RecognitionResultResponse
import coin.identifier.core.api.model.response.SearchItemArticleResponse
import coin.identifier.core.api.model.response.SearchItemResponse
import coin.identifier.core.api.model.response.SearchResponse
import coin.identifier.core.api.model.response.ShortCoinInfoWikiResponse
import coin.identifier.core.api.model.response.TalriFenContentItemResponse
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.contextual
import request.ChatRequest
import request.CoinCollectionsRequest
import request.HistoryResentsRequest
import request.LoginRequest
import request.RecognitionConfigRequest
import request.RecognitionResultRequest
import request.SearchGroupRequest
import request.SearchRequest
import request.UpdateProfileNoAvatarRequest
import request.UpdateProfileRequest
import request.UserFeedbackRequest
import request.WikiRefRequest
import serialization.InstantIsoSerializer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** An answer the server refuses with: HTTP [status] and an ErrorResponse body. */
class BackendError(val status: Int, message: String) : Exception(message)

class BackendServer(private val port: Int = 0) {

    private val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
        serializersModule = SerializersModule { contextual(InstantIsoSerializer) }
    }

    /** Requests may leave null fields out (the app's DEFAULT converter does). */
    private val requestJson = Json(json) { explicitNulls = false }

    private class User(val id: String) {
        var profile = ProfileResponse(id = id)
        val collections = LinkedHashMap<String, CoinCollectionResponse>()
        var collectionsTs = 0L
        val history = ArrayList<RecognitionHistoryResponse>()
        val feedback = ArrayList<UserFeedbackRequest>()
    }

    private class Recognition {
        val sides = LinkedHashMap<String, ByteArray>()
        /** Each side's name on the image CDN: its upload's file name under /snaps/. */
        val names = HashMap<String, String>()
    }

    private val usersByFirebaseToken = ConcurrentHashMap<String, User>()
    private val usersByToken = ConcurrentHashMap<String, Pair<User, Long>>()
    private val recognitions = ConcurrentHashMap<Long, Recognition>()
    private val photos = ConcurrentHashMap<String, ByteArray>()
    private val recognitionImages = ConcurrentHashMap<String, ByteArray>()
    private val recognitionImagesLoaded = java.util.concurrent.ConcurrentLinkedQueue<String>()
    private val metrics = ArrayList<RecognitionMetricsRequest>()
    private val clock = AtomicLong(0)
    private val userIds = AtomicLong(0)
    private val tokenKey = UUID.randomUUID().toString().toByteArray()
    private var server: HttpServer? = null

    /** Seconds a token issued by /account/login stays valid. */
    var tokenLifetimeSeconds: Long = 3600

    val baseUrl: String get() = "http://127.0.0.1:${server!!.address.port}"

    fun start(): BackendServer {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        http.executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "stand-in-backend").apply { isDaemon = true } }
        http.createContext("/") { exchange -> handle(exchange) }
        http.start()
        server = http
        return this
    }

    /** Milliseconds each answer takes, as over a slow network. */
    @Volatile var latencyMillis = 0L

    /** False: recognitions answer no candidates (a photo that matches no coin of the catalogue). */
    @Volatile var recognitionMatches = true

    /** The recognition feedback that the app sent, of every user. */
    fun feedback(): List<UserFeedbackRequest> = usersByFirebaseToken.values.flatMap { synchronized(it) { it.feedback.toList() } }

    /** Adds an identification made at [uploadTs] with the catalogue's [coinIds] to the history kept for the user of [fbToken]. */
    fun addHistory(fbToken: String, uploadTs: Long, coinIds: List<String>) {
        val user = userOf(fbToken)
        val coins = coinIds.map { BackendCatalogue.coin(it) ?: throw BackendError(404, "No coin $it") }
        synchronized(user) { user.history += RecognitionHistoryResponse(uploadTs, coins[0].obverseImage, coins[0].reverseImage, coins.map { it.short() }, CategoryData.COIN) }
    }

    private fun userOf(fbToken: String): User = usersByFirebaseToken.getOrPut(fbToken) { User(userIds.incrementAndGet().toString()) }

    /** The upload names of the recognition photos that the image CDN served. */
    fun recognitionImagesLoaded(): List<String> = recognitionImagesLoaded.toList()

    fun stop() {
        server?.stop(0)
        (server?.executor as? java.util.concurrent.ExecutorService)?.shutdownNow()
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        try {
            val body = exchange.requestBody.readBytes()
            if (latencyMillis > 0) Thread.sleep(latencyMillis)
            val (status, contentType, bytes) = route(exchange, body)
            exchange.responseHeaders.add("Content-Type", contentType)
            exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
        } catch (e: BackendError) {
            val bytes = json.encodeToString(ErrorResponse.serializer(), ErrorResponse(e.message, e.status, null)).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(e.status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        } catch (e: Exception) {
            val bytes = json.encodeToString(ErrorResponse.serializer(), ErrorResponse(e.toString(), 500, null)).toByteArray()
            exchange.sendResponseHeaders(500, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        } finally {
            exchange.close()
        }
    }

    private data class Answer(val status: Int, val contentType: String, val bytes: ByteArray)

    private fun <T> ok(serializer: KSerializer<T>, value: T) =
        Answer(200, "application/json", json.encodeToString(serializer, value).toByteArray())

    private val empty = Answer(200, "application/json", ByteArray(0))

    private fun <T> decode(serializer: KSerializer<T>, body: ByteArray): T =
        try {
            requestJson.decodeFromString(serializer, body.decodeToString())
        } catch (e: Exception) {
            throw BackendError(400, "Malformed request body: ${e.message}")
        }

    private fun route(ex: HttpExchange, body: ByteArray): Answer {
        val method = ex.requestMethod
        // The image CDN answers a path asked under /image/ (ImageSourceFactory.fromImagePath) as the path itself.
        val path = ex.requestURI.rawPath.let { if (it.startsWith("/image//")) it.removePrefix("/image/") else it }
        val query = parseQuery(ex.requestURI.rawQuery)
        val segments = path.trim('/').split('/')
        return when {
            // Account (api.service.example)
            method == "POST" && path == "/account/login" -> login(decode(LoginRequest.serializer(), body))
            path == "/account/profile" -> profile(method, user(ex), body)

            // Recognition (api.vendor.example and the recognizer calls)
            method == "POST" && path == "/images/bytes15k" -> empty
            method == "POST" && path == "/recognizer/config" -> {
                recognitionTs(ex)
                decode(RecognitionConfigRequest.serializer(), body)
                ok(RecognitionConfigResponse.serializer(), RecognitionConfigResponse(RecognitionConfigResponse.CompressionFormat.JPEG, 85, "https://api.vendor.example/images/bytes15k", 480))
            }
            method == "POST" && path == "/recognizer/metric" -> {
                recognitionTs(ex)
                synchronized(metrics) { metrics += decode(RecognitionMetricsRequest.serializer(), body) }
                empty
            }
            method == "POST" && path == "/recognizer/cancel" -> { recognitions.remove(recognitionTs(ex)); empty }
            method == "POST" && path == "/recognizer/image" -> uploadSide(ex, query, body)
            method == "POST" && path == "/recognizer/result" -> recognitionResult(ex, body)
            method == "POST" && path == "/history/resents" -> {
                val after = decode(HistoryResentsRequest.serializer(), body).after ?: 0L
                val user = user(ex)
                ok(ListSerializer(RecognitionHistoryResponse.serializer()), synchronized(user) { user.history.filter { it.uploadTs > after } })
            }

            // Collections
            path == "/yard/collections" && method == "GET" -> getCollections(user(ex), query["ts"])
            path == "/yard/collections" && method == "POST" -> saveCollections(user(ex), decode(CoinCollectionsRequest.serializer(), body))
            path == "/yard/all" && method == "DELETE" -> {
                val user = user(ex)
                synchronized(user) { user.collections.clear(); user.collectionsTs = tick() }
                empty
            }
            path == "/images/collection" && method == "POST" -> {
                user(ex)
                val bytes = multipartFile(ex, body)
                val name = "/images/collection/${UUID.randomUUID()}.jpg"
                photos[name] = bytes
                ok(ImageUploadResponse.serializer(), ImageUploadResponse(name))
            }
            path.startsWith("/images/collection/") && method == "GET" ->
                Answer(200, "image/jpeg", photos[path] ?: throw BackendError(404, "No such photo"))

            // Catalogue and content
            path == "/content/search/all" && method == "POST" -> { signedUser(ex, body); search(decode(SearchRequest.serializer(), body)) }
            path == "/content/search/group" && method == "POST" -> { signedUser(ex, body); searchGroup(decode(SearchGroupRequest.serializer(), body)) }
            path == "/content/wikiRef" && method == "POST" -> { user(ex); wikiRefs(decode(WikiRefRequest.serializer(), body)) }
            segments.size == 4 && path.startsWith("/content/explore/all/") && method == "GET" -> { user(ex); explore(segments[3]) }
            path.startsWith("/explore/") && method == "GET" -> dailyInsight(path)
            path == "/content/guide/gift" && method == "GET" -> {
                user(ex)
                val lang = query["lang"]?.takeIf { it.isNotBlank() } ?: throw BackendError(400, "lang is required")
                ok(GiftUrlResponse.serializer(), GiftUrlResponse("https://cdn.content.example/guide/gift/$lang.html"))
            }
            path.startsWith("/guide/gift/") && method == "GET" ->
                Answer(200, "text/html; charset=utf-8", "<html><body><h1>A coin for you</h1><p>Open the app to receive your gift.</p></body></html>".toByteArray())
            path == "/feedback/recognition" && method == "POST" -> {
                val user = user(ex)
                val feedback = decode(UserFeedbackRequest.serializer(), body)
                if (feedback.message.isBlank()) throw BackendError(400, "message is required")
                synchronized(user) { user.feedback += feedback }
                empty
            }
            path == "/metal/price" && method == "GET" -> {
                user(ex)
                val p = BackendCatalogue.metalPricesPerGram
                ok(SolneVexResponse.serializer(), SolneVexResponse(SolneVexResponse.PricesResponse(p["gold"], p["silver"], p["palladium"], p["platinum"])))
            }
            path == "/currency/rate" && method == "GET" -> { user(ex); ok(CurrencyRatesResponse.serializer(), CurrencyRatesResponse(BackendCatalogue.currencyRates)) }
            path == "/assistant/chat" && method == "POST" -> chat(ex, body)

            // The HTML banner engine's configuration and its banner pages (config.example)
            path == BannerConfig.CONFIG_PATH && method == "GET" -> Answer(200, "application/json", BannerConfig.snJson.toByteArray())
            path.startsWith(BannerConfig.PAGE_PREFIX) && method == "GET" ->
                BannerConfig.page(path.removePrefix(BannerConfig.PAGE_PREFIX))
                    ?.let { Answer(200, "text/html; charset=utf-8", it.toByteArray()) }
                    ?: throw BackendError(404, "No banner page $path")

            // The image CDN's copy of an uploaded recognition photo, under its upload name
            method == "GET" && ex.requestHeaders.getFirst("x-original-host") == "cdn.app-service.example" -> {
                val bytes = recognitionImages[path.removePrefix("/")] ?: throw BackendError(404, "No such image")
                recognitionImagesLoaded += path.removePrefix("/")
                Answer(200, "image/jpeg", bytes)
            }

            // The image CDN's copy of a recognition's side, under the name the recognition's answer gave it
            path.startsWith("/snaps/") && method == "GET" ->
                Answer(200, "image/jpeg", recognitionImages[path.removePrefix("/snaps/")] ?: throw BackendError(404, "No such image"))

            // CDN images: each catalogue image is a placeholder drawn for its path
            (path.startsWith("/obj-image/") || path.startsWith("/images/")) && method == "GET" ->
                Answer(200, "image/png", BackendCatalogue.placeholderPng(path))

            else -> throw BackendError(404, "No route for $method $path")
        }
    }

    // ---- account ----

    private fun login(request: LoginRequest): Answer {
        if (request.fbToken.isBlank()) throw BackendError(400, "fbToken is required")
        val user = userOf(request.fbToken)
        val exp = Instant.now().epochSecond + tokenLifetimeSeconds
        val token = jwt("""{"userId":${user.id},"exp":$exp,"jti":"${UUID.randomUUID()}"}""")
        usersByToken[token] = user to exp
        return ok(LoginResponse.serializer(), LoginResponse(token, exp))
    }

    private fun profile(method: String, user: User, body: ByteArray): Answer = synchronized(user) {
        when (method) {
            "GET" -> ok(ProfileResponse.serializer(), user.profile)
            "POST" -> {
                val text = body.decodeToString()
                user.profile = if ("\"avatar\"" in text) {
                    val r = decode(UpdateProfileRequest.serializer(), body)
                    user.profile.copy(name = r.name, avatar = r.avatar, profile = ProfileResponse.ProfileDataResponse(r.profile?.email))
                } else {
                    val r = decode(UpdateProfileNoAvatarRequest.serializer(), body)
                    user.profile.copy(name = r.name, profile = ProfileResponse.ProfileDataResponse(r.profile?.email))
                }
                ok(ProfileResponse.serializer(), user.profile)
            }
            "DELETE" -> {
                usersByFirebaseToken.values.remove(user)
                usersByToken.values.removeIf { it.first === user }
                empty
            }
            else -> throw BackendError(405, "Method not allowed")
        }
    }

    /** A JSON web token (HS256, signed with this server's key) carrying [claims], the form the app reads its user id from. */
    private fun jwt(claims: String): String {
        val b64 = Base64.getUrlEncoder().withoutPadding()
        val unsigned = b64.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray()) + "." + b64.encodeToString(claims.toByteArray())
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(tokenKey, "HmacSHA256")) }
        return unsigned + "." + b64.encodeToString(mac.doFinal(unsigned.toByteArray()))
    }

    /** The user of the request's bearer token; a missing, unknown or expired token is a 401. */
    private fun user(ex: HttpExchange): User {
        val authorization = ex.requestHeaders.getFirst("authorization")
            ?: throw BackendError(401, "Authorization required")
        val token = authorization.removePrefix("Bearer ").trim()
        val (user, exp) = usersByToken[token] ?: throw BackendError(401, "Unknown token")
        if (exp <= Instant.now().epochSecond) throw BackendError(401, "Token expired")
        return user
    }

    /** Like [user], and the request must carry a matching x-usr-ts / x-signature pair. */
    private fun signedUser(ex: HttpExchange, body: ByteArray): User {
        val user = user(ex)
        val authorization = ex.requestHeaders.getFirst("authorization")!!
        val userTs = ex.requestHeaders.getFirst("x-usr-ts") ?: throw BackendError(403, "Signature required")
        val signature = ex.requestHeaders.getFirst("x-signature") ?: throw BackendError(403, "Signature required")
        val signed = if (body.size > 12_288) body.copyOf(12_288) else body
        val bodyHash = MessageDigest.getInstance("SHA-256").digest(signed).joinToString("") { "%02x".format(it) }
        val canonical = listOf(ex.requestMethod, ex.requestURI.rawPath, userTs,
            ex.requestHeaders.getFirst("x-recognition-ts").orEmpty(), bodyHash).joinToString("\n")
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(authorization.toByteArray(), "HmacSHA256")) }
        val expected = Base64.getEncoder().encodeToString(mac.doFinal(canonical.toByteArray()))
        if (expected != signature) throw BackendError(403, "Bad signature")
        return user
    }

    // ---- recognition ----

    private fun recognitionTs(ex: HttpExchange): Long =
        ex.requestHeaders.getFirst("x-recognition-ts")?.toLongOrNull()
            ?: throw BackendError(400, "x-recognition-ts is required")

    private fun uploadSide(ex: HttpExchange, query: Map<String, String>, body: ByteArray): Answer {
        val ts = recognitionTs(ex)
        val side = query["sd"]?.takeIf { it.isNotBlank() } ?: throw BackendError(400, "sd is required")
        val bytes = multipartFile(ex, body)
        if (bytes.isEmpty()) throw BackendError(400, "Empty image")
        val recognition = recognitions.getOrPut(ts) { Recognition() }
        val name = multipartFileName(ex, body)?.also { recognitionImages[it] = bytes }
        synchronized(recognition) {
            recognition.sides[side + ":" + (query["fra"] ?: "0")] = bytes
            name?.let { recognition.names[side] = "/snaps/$it" }
        }
        return empty
    }

    /** Candidates: three catalogue coins picked from the uploaded bytes, the same for the same photos. */
    private fun recognitionResult(ex: HttpExchange, body: ByteArray): Answer {
        val ts = recognitionTs(ex)
        val request = decode(RecognitionResultRequest.serializer(), body)
        // The app asks for the result while its sides are still uploading: wait (10 s at most) for both.
        val deadline = System.currentTimeMillis() + 10_000
        while (recognitions[ts].let { it == null || synchronized(it) { it.sides.size } < 2 } && System.currentTimeMillis() < deadline) Thread.sleep(20)
        val recognition = recognitions[ts] ?: throw BackendError(404, "No images uploaded for this recognition")
        val digest = MessageDigest.getInstance("SHA-256")
        synchronized(recognition) { recognition.sides.values.forEach { digest.update(it) } }
        val seed = digest.digest().fold(0) { acc, b -> acc * 31 + b }
        val coins = BackendCatalogue.coins
        val picks = if (!recognitionMatches) emptyList() else (0 until 3).map { coins[Math.floorMod(seed + it * 5, coins.size)] }.distinct()
        val results = picks.map { it.short() }
        val names = synchronized(recognition) { recognition.names.toMap() }
        val answer = RecognitionResultResponse(results, request.category ?: CategoryData.COIN, names["obverse"], names["reverse"])
        // A signed-in user finds the recognition in their history afterwards.
        ex.requestHeaders.getFirst("authorization")?.let { runCatching { user(ex) }.getOrNull() }?.let { user ->
            synchronized(user) {
                // An answer with no candidates has no coin images to keep.
                picks.firstOrNull()?.let { user.history += RecognitionHistoryResponse(ts, answer.obverseImage ?: it.obverseImage, answer.reverseImage ?: it.reverseImage, results, answer.category) }
            }
        }
        return ok(RecognitionResultResponse.serializer(), answer)
    }

    // ---- collections ----

    private fun tick(): Long = maxOf(System.currentTimeMillis(), clock.get() + 1).also { clock.set(it) }

    private fun getCollections(user: User, ts: String?): Answer = synchronized(user) {
        val since = ts?.toLongOrNull()
        // Nothing changed since the caller's ts: no data, only the ts.
        val data = if (since != null && since >= user.collectionsTs) null
        else CoinCollectionsDataResponse(user.collections.values.toList())
        ok(CoinCollectionsResponse.serializer(), CoinCollectionsResponse(data, user.collectionsTs.toString()))
    }

    private fun saveCollections(user: User, request: CoinCollectionsRequest): Answer {
        val incoming = request.data?.collections ?: throw BackendError(400, "data is required")
        incoming.forEach { c ->
            if (c.id.isBlank()) throw BackendError(400, "collection id is required")
            c.records.forEach { r ->
                if (r.id.isBlank() || r.coinId.isBlank()) throw BackendError(400, "record id and coin_id are required")
            }
        }
        return synchronized(user) {
            // The app sends all its collections each time: one it no longer sends was deleted there.
            user.collections.keys.retainAll(incoming.map { it.id }.toSet())
            incoming.forEach { c ->
                user.collections[c.id] = CoinCollectionResponse(
                    id = c.id,
                    title = c.title,
                    createdAt = c.createdAt,
                    records = c.records.map { r ->
                        CoinCollectionRecordResponse(
                            r.id, r.coinId, r.trackingId, r.addedAt, r.userObverseImage, r.userReverseImage,
                            r.userData?.let { d ->
                                CoinCollectionUserDataResponse(d.name, d.year, d.marketValue, d.marketValueCurrencyCode, d.grade, d.acquireDate, d.note, d.photos)
                            }
                        )
                    }
                )
            }
            user.collectionsTs = tick()
            ok(CoinCollectionsResponse.serializer(), CoinCollectionsResponse(CoinCollectionsDataResponse(user.collections.values.toList()), user.collectionsTs.toString()))
        }
    }

    // ---- catalogue ----

    private fun CatalogueCoin.short() = ShortCoinInfoWikiResponse(
        "coin", id, obverseImage, reverseImage, name, CoinInfoPriceResponse(priceMin, priceMax)
    )

    private fun CatalogueCoin.searchItem() = SearchItemResponse(
        id, name, ObjectTypeData.COIN, obverseImage, groups, SearchItemArticleResponse(CoinInfoPriceResponse(priceMin, priceMax))
    )

    private fun CatalogueCoin.wiki() = CoinInfoWikiResponse(
        ObjectTypeData.COIN, id, obverseImage, reverseImage, name,
        CoinInfoArticleResponse(
            groups = groups, price = CoinInfoPriceResponse(priceMin, priceMax), country = country,
            denom = denomination, year = years, comp = composition, shape = shape, edge = edge,
            weightGr = weightGr, diamMm = diameterMm, coinType = "circulating",
            video = BackendCatalogue.coinVideos[id]?.let { (videoId, name, description) -> CoinInfoVideoResponse(description, name, videoId) },
            facts = BackendCatalogue.coinFacts[id],
        )
    )

    private fun page(items: List<CatalogueCoin>, page: Int?, limit: Int?, noItems: Boolean): SearchResponse {
        val size = (limit ?: 20).coerceIn(1, 100)
        // Pages count from 1, as the app's pager asks (a 0 reads as the first page too).
        val number = (page ?: 1).coerceAtLeast(1)
        val slice = if (noItems) emptyList() else items.drop((number - 1) * size).take(size)
        return SearchResponse(slice.map { it.searchItem() }, items.size, number, size)
    }

    private fun search(request: SearchRequest): Answer {
        val words = request.query.trim().lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }
        val found = BackendCatalogue.coins.filter { coin ->
            val text = "${coin.name} ${coin.country} ${coin.denomination} ${coin.years}".lowercase()
            words.all { it in text } &&
                (request.countries.isNullOrEmpty() || request.countries.any { it.equals(coin.country, ignoreCase = true) }) &&
                (request.year == null || (coin.yearFrom <= request.year.to && coin.yearTo >= request.year.from)) &&
                (request.compositions.isNullOrEmpty() || request.compositions.any { it.equals(coin.composition, ignoreCase = true) }) &&
                (request.shapes.isNullOrEmpty() || request.shapes.any { it.equals(coin.shape, ignoreCase = true) }) &&
                (request.edges.isNullOrEmpty() || request.edges.any { it.equals(coin.edge, ignoreCase = true) })
        }
        return ok(SearchResponse.Serializer, page(found, request.page, request.limit, request.noItems))
    }

    private fun searchGroup(request: SearchGroupRequest): Answer {
        if (request.limit <= 0) throw BackendError(400, "limit must be positive")
        val found = BackendCatalogue.coins.filter { request.group in it.groups }
        return ok(SearchResponse.Serializer, page(found, request.page, request.limit, false))
    }

    private fun wikiRefs(request: WikiRefRequest): Answer {
        if (request.gid.isEmpty()) throw BackendError(400, "gid is required")
        val found = request.gid.mapNotNull { BackendCatalogue.coin(it.id)?.wiki() }
        return ok(ListSerializer(CoinInfoWikiResponse.serializer()), found)
    }

    // ---- explore ----

    private fun explore(langSegment: String): Answer {
        val lang = LangData.entries.firstOrNull { it.serialName == langSegment }
            ?: throw BackendError(400, "Unknown language $langSegment")
        val today = LocalDate.now(ZoneOffset.UTC)
        val items = buildList {
            for (day in 0L until 3L) {
                val date = today.minusDays(day)
                add(ExploreContentItemResponse("insight-$date", ExploreContentTypeData.DAILY_INSIGHT, "/explore/insight/$date.json", lang, false,
                    ExploreContentItemResponse.ExploreDataResponse(date.atStartOfDay().toInstant(ZoneOffset.UTC), "/obj-image/explore/insight-$date", "insight", insightTitle(date), null)))
            }
            add(ExploreContentItemResponse("video-minting", ExploreContentTypeData.BLOG_VIDEO, "/explore/video/video-minting.json", lang, false,
                ExploreContentItemResponse.ExploreDataResponse(today.atStartOfDay().toInstant(ZoneOffset.UTC), "/obj-image/explore/video-minting", "video", "How coins are minted", "dQw4w9WgXcQ")))
        }
        // Official sets have their own shape: texts, images and their catalogue coins.
        val sets = BackendCatalogue.officialSets.map { (id, coinIds) ->
            val coins = coinIds.mapNotNull { BackendCatalogue.coin(it) }
            TalriFenContentItemResponse("set-$id", ExploreContentTypeData.OFFICIAL_SET, lang, false,
                TalriFenContentItemResponse.TalriFenDataResponse(today.atStartOfDay().toInstant(ZoneOffset.UTC),
                    id.replace('-', ' ').replaceFirstChar { it.uppercase() }, "${coins.size} coins", "/obj-image/explore/set-$id",
                    "Collect all ${coins.size} coins of the set.", "Coins of ${coins.map { it.country }.distinct().joinToString()}.",
                    TalriFenContentItemResponse.TalriFenCoinSideData.OBVERSE, coins.first().country,
                    coins.map { TalriFenContentItemResponse.TalriFenCoinResponse(it.id, it.name) }))
        }
        val element = buildJsonObject {
            put("items", JsonArray(json.encodeToJsonElement(ListSerializer(ExploreContentItemResponse.serializer()), items).jsonArray +
                json.encodeToJsonElement(ListSerializer(TalriFenContentItemResponse.serializer()), sets).jsonArray))
        }
        return Answer(200, "application/json", element.toString().toByteArray())
    }

    private fun insightTitle(date: LocalDate): String {
        val coin = BackendCatalogue.coins[date.dayOfYear % BackendCatalogue.coins.size]
        return "Did you know: the ${coin.name}"
    }

    /** The CDN's explore item: the daily insight of a day, about one catalogue coin. */
    private fun dailyInsight(path: String): Answer {
        val date = Regex("/explore/insight/(\\d{4}-\\d{2}-\\d{2})\\.json").matchEntire(path)?.groupValues?.get(1)
            ?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
            ?: throw BackendError(404, "No such content")
        val coin = BackendCatalogue.coins[date.dayOfYear % BackendCatalogue.coins.size]
        val insight = DailyInsightResponse(
            id = "insight-$date",
            title = insightTitle(date),
            cellImageId = coin.obverseImage,
            fullArticleImageId = coin.reverseImage,
            introductoryText = "${coin.name} is a ${coin.denomination} coin of ${coin.country}, struck ${coin.years}.",
            mainText = "It is made of ${coin.composition}, weighs ${coin.weightGr} g and measures ${coin.diameterMm} mm, with a ${coin.edge} edge.",
            additionalContent = listOf(DailyInsightResponse.AdditionalContentResponse("Value", "Collectors pay ${coin.priceMin} to ${coin.priceMax} USD.", coin.obverseImage)),
            finalText = "Look for it in your change.",
            exploreMore = listOf(ExploreMoreResponse("video-minting", ExploreContentTypeData.BLOG_VIDEO)),
        )
        return ok(DailyInsightResponse.serializer(), insight)
    }

    // ---- chat ----

    private fun chat(ex: HttpExchange, body: ByteArray): Answer {
        user(ex)
        val request = decode(ChatRequest.serializer(), body)
        val question = request.messages.lastOrNull { it.role == "user" }?.content?.takeIf { it.isNotBlank() }
            ?: throw BackendError(400, "messages must end with a user message")
        val coin = BackendCatalogue.coins.firstOrNull { c -> question.contains(c.country, ignoreCase = true) || question.contains(c.denomination, ignoreCase = true) }
        val answer = if (coin != null) "The ${coin.name} (${coin.years}) is worth about ${coin.priceMin}-${coin.priceMax} USD." else "I am a stand-in assistant; ask me about a coin by its country or denomination."
        val events = answer.split(" ").joinToString("") { word ->
            val chunk = buildJsonObject {
                put("choices", kotlinx.serialization.json.JsonArray(listOf(buildJsonObject {
                    put("delta", buildJsonObject { put("content", kotlinx.serialization.json.JsonPrimitive("$word ")) })
                })))
            }
            "data: $chunk\n\n"
        } + "data: [DONE]\n\n"
        return Answer(200, "text/event-stream", events.toByteArray())
    }

    // ---- helpers ----

    private fun parseQuery(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val (k, v) = (it.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }

    /** The content of the first part of a multipart body (the whole body when it is not multipart). */
    private fun multipartFile(ex: HttpExchange, body: ByteArray): ByteArray {
        val contentType = ex.requestHeaders.getFirst("Content-Type").orEmpty()
        val boundary = Regex("boundary=([^;]+)").find(contentType)?.groupValues?.get(1)?.trim('"') ?: return body
        val text = String(body, Charsets.ISO_8859_1)
        val start = text.indexOf("\r\n\r\n", text.indexOf("--$boundary")).takeIf { it >= 0 } ?: throw BackendError(400, "Malformed multipart body")
        val end = text.indexOf("\r\n--$boundary", start)
        if (end < 0) throw BackendError(400, "Malformed multipart body")
        return body.copyOfRange(start + 4, end)
    }

    /** The file name of the first part of a multipart body, if it names one. */
    private fun multipartFileName(ex: HttpExchange, body: ByteArray): String? {
        if ("boundary=" !in ex.requestHeaders.getFirst("Content-Type").orEmpty()) return null
        return Regex("filename=\"([^\"]+)\"").find(String(body, Charsets.ISO_8859_1))?.groupValues?.get(1)
    }

    companion object {
        /** Starts the stand-in backend on 127.0.0.1 and the port given (8085 by default) until killed. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = BackendServer(args.firstOrNull()?.toInt() ?: 8085).start()
            println("Stand-in backend on ${server.baseUrl}; run the app with -D${"coinid.backend.url"}=${server.baseUrl}")
            Thread.currentThread().join()
        }
    }
}
