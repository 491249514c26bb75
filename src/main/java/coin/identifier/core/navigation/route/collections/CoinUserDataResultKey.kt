package coin.identifier.core.navigation.route.collections

import app.requestkey.RequestKeyHolder

/** What the coin user data screen answers when it added the coin (an OK result; the official set listens to it). */
object CoinUserDataResultKey : RequestKeyHolder<Unit>("CoinUserDataResultKey")
