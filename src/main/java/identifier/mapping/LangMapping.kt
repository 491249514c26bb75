/*
 * Two-way mapping between the domain Lang and the stored LangDb, with one case per language, so
 * converting there and back returns the same value.
 */
package identifier.mapping

import coin.identifier.core.data.model.Lang
import coin.identifier.core.database.model.LangDb

/**
 * There is no else branch, so a new Lang value must be added here and in toLang before this
 * compiles.
 */
fun Lang.toLangDb(): LangDb = when(this) {
    Lang.EN -> LangDb.EN
    Lang.ES -> LangDb.ES
    Lang.DE -> LangDb.DE
    Lang.PT -> LangDb.PT
    Lang.IT -> LangDb.IT
    Lang.FR -> LangDb.FR
    Lang.ZH_CN -> LangDb.ZH_CN
    Lang.ZH_TW -> LangDb.ZH_TW
}

fun LangDb.toLang(): Lang = when(this) {
    LangDb.EN -> Lang.EN
    LangDb.DE -> Lang.DE
    LangDb.ES -> Lang.ES
    LangDb.PT -> Lang.PT
    LangDb.IT -> Lang.IT
    LangDb.FR -> Lang.FR
    LangDb.ZH_CN -> Lang.ZH_CN
    LangDb.ZH_TW -> Lang.ZH_TW
}
