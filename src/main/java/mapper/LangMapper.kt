/*
 * Converts between the app's Lang enum and the API's LangData enum in both directions.
 */
package mapper

import coin.identifier.core.api.model.enums.LangData
import coin.identifier.core.data.model.Lang

object LangMapper {

    /**
     * Every Lang has a LangData counterpart, so this direction always succeeds. The exhaustive
     * when forces an update here whenever Lang gains a constant.
     */
    fun toLangData(lang: Lang): LangData {
        return when (lang) {
            Lang.EN -> LangData.EN
            Lang.ES -> LangData.ES
            Lang.DE -> LangData.DE
            Lang.PT -> LangData.PT
            Lang.IT -> LangData.IT
            Lang.FR -> LangData.FR
            Lang.ZH_CN -> LangData.ZH_CN
            Lang.ZH_TW -> LangData.ZH_TW
        }
    }

    /**
     * UK and UNKNOWN have no Lang counterpart and become null. For any Lang x,
     * toLang(toLangData(x)) returns x.
     */
    fun toLang(data: LangData): Lang? {
        return when (data) {
            LangData.EN -> Lang.EN
            LangData.DE -> Lang.DE
            LangData.ES -> Lang.ES
            LangData.PT -> Lang.PT
            LangData.IT -> Lang.IT
            LangData.FR -> Lang.FR
            LangData.ZH_CN -> Lang.ZH_CN
            LangData.ZH_TW -> Lang.ZH_TW
            LangData.UK, LangData.UNKNOWN -> null
        }
    }

}
