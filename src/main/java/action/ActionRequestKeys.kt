package action

import app.requestkey.RequestKeyHolder

/** Result keys of the actions a coin screen starts; COIN_ACTION answers once the coin was added or edited. */
object ActionRequestKeys {
    val COIN_ACTION = object : RequestKeyHolder<Unit>("CoinActionResultKey") {}
}
