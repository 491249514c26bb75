package mapper

import coin.identifier.core.api.model.enums.LangData
import coin.identifier.core.data.model.Lang

/** [LangMapper] as extension functions, as its callers use it. */
fun Lang.toLangData(): LangData = LangMapper.toLangData(this)

fun LangData.toLang(): Lang? = LangMapper.toLang(this)
