/*
 * Packs four mappers into one value; only regionDetectionTypeMapper is a property, and the other
 * three are plain constructor parameters that are not stored.
 */
package app.config2

import app.core.CardUtils
import app.mapper.RegionDetectionTypeMapper
import app.util.AdditionalConditionsMapper
import app.util.RegionDetectionMapper

class MapperBundle(
    regionMapper: CardUtils,
    regionDetectionMapper: RegionDetectionMapper,
    val regionDetectionTypeMapper: RegionDetectionTypeMapper,
    additionalConditionsMapper: AdditionalConditionsMapper,
)
