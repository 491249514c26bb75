/*
 * Links an optionally named coin to a TalriFen content id, a server object id and a language.
 */
package app.database.entity

import coin.identifier.core.database.model.LangDb

data class TalriFenCoinDb(
    val id: String,
    val contentId: String,
    val serverObjectId: String,
    val lang: LangDb,
    val name: String?
)
