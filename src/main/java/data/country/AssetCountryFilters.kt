/*
 * Loads country search filters from bundled assets on the IO dispatcher: the filter list and a
 * per-language name map are decoded, each filter is mapped against that map, and any exception is
 * returned as ProcessingResult.Error rather than thrown.
 */
package data.country

import android.content.Context
import coin.identifier.core.data.model.Lang
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import filterjson.CountryFilterJson
import kotlinx.serialization.json.Json as JsonMapper
import search.model.k8.SearchFilterCountry
import kotlinx.serialization.builtins.ListSerializer as ArrayListSerializer
import kotlinx.serialization.builtins.MapSerializer as LinkedHashMapSerializer
import kotlinx.serialization.builtins.serializer

internal class AssetCountryFilters(
    private val context: Context,
    private val jsonMapper: JsonMapper,
) : CountryFilterSource {

    override suspend fun loadCountryFilters(lang: Lang): ProcessingResult<List<SearchFilterCountry?>?> = withContext(Dispatchers.IO) {
        try {
            val filters = readFilters()
            val translations = readTranslations(lang)
            // Disabled or unnamed entries map to null, so the list keeps one slot per JSON entry.
            val data = filters.map { json -> json.toCountryFilter(translations) }
            ProcessingResult.Data(data)
        } catch (e: Exception) {
            ProcessingResult.Error(e)
        }
    }

    private fun readFilters(): List<CountryFilterJson> {
        val file = "search/filters/country/country_filters.json"
        // use closes the reader even when reading fails.
        val json = context.assets.open(file).bufferedReader().use { it.readText() }
        return jsonMapper.decodeFromString(ArrayListSerializer(CountryFilterJson.serializer()), json)
    }

    private fun readTranslations(lang: Lang): Map<String, String> {
        // E.g. tag "de" reads search/filters/country/de/country_filter_translation.json; a missing
        // folder throws and the whole load returns Error.
        val file = String.format("search/filters/country/%s/country_filter_translation.json", lang.tag)
        val json = context.assets.open(file).bufferedReader().use { it.readText() }
        return jsonMapper.decodeFromString(LinkedHashMapSerializer(String.serializer(), String.serializer()), json)
    }
}
