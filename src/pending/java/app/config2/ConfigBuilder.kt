/*
 * Turns a parsed JsonConfig into a flat list of BannerBundle in two passes. The first pass maps
 * each entry's banner to a BannerPageConfig: mask strings become weight buckets, groups become
 * optional region FilterRules, the meta flag becomes a MetaRule and the URLs go through
 * UrlsMapper. The second pass expands every mask of every page config into bundles that share
 * names, weights and flags but differ in URLs, filters and hash. Unsupported region types,
 * detections or additional conditions throw InvalidStateException and end the whole build, while
 * bad mask parts and detection types are only logged and replaced by defaults.
 */
package app.config2

import app.banner.BannerBundle
import app.banner.BannerPageConfig
import app.callback.CallbackListener
import app.config.data.JsonConfig
import app.core.CardUtils
import app.errors.CoreErrors
import app.filter.FilterRule
import app.filter.MetaRule
import app.mapper.RegionDetectionTypeMapper
import app.model.AdditionalCondition
import app.model.RegionDetection
import app.model.RegionDetectionType
import app.model.RegionType
import app.model.WeightBucket
import url.UrlsRotation
import app.util.AdditionalConditionsMapper
import app.util.RegionDetectionMapper

object ConfigBuilder {
    /**
     * A null config throws before any mapper is built, so callers always get either a full list or
     * an exception.
     */
    @Throws(CoreErrors.InvalidStateException::class)
    fun buildConfigs(
        config: JsonConfig?,
        logger: CallbackListener
    ): ArrayList<BannerBundle> {
        if (config == null) {
            throw CoreErrors.InvalidStateException("Config is null")
        }

        val mapperBundle = MapperBundle(
            CardUtils(),
            RegionDetectionMapper(),
            RegionDetectionTypeMapper(logger),
            AdditionalConditionsMapper()
        )
        val metaMapper = MetaMapper(
            mapperBundle,
            MaskMapper(logger),
            logger
        )

        val bannerBundles = config
            .map { data ->
                val banner = data.banner
                val bannerName = banner.name

                // Mask values look like "ON=<n>|OFF=<n>", or contain "ignore"
                val masks = banner.masks.toList().map { (key, value) ->
                    val maskName = key.trim()
                    // Buckets keep the order of the parts, so "ON=70|OFF=30" gives On(true, 70)
                    // then Off(false, 30).
                    val weights = ArrayList<WeightBucket>()
                    // Parts are not trimmed (only the mask key is), so " ON=70" still matches by
                    // contains but " 70" after "=" makes toInt throw NumberFormatException.
                    val parts = value.split("|")
                    // "ignore" must be a whole segment between pipes; then the mask gets a single
                    // Off(false, 0) bucket and all other parts are skipped.
                    if (parts.contains("ignore")) {
                        weights.add(WeightBucket.Off(false, 0))
                    } else {
                        for (part in parts) {
                            // "ON" is checked first; a part with ON or OFF but no "=" throws
                            // IndexOutOfBoundsException, which is not caught here.
                            val bucket: WeightBucket = if (part.contains("ON")) {
                                WeightBucket.On(true, part.split("=")[1].toInt())
                            } else if (part.contains("OFF")) {
                                WeightBucket.Off(false, part.split("=")[1].toInt())
                            } else {
                                // Unrecognised parts are reported under the "MaskMapper" tag and
                                // still add a zero Off bucket, so each part yields exactly one
                                // bucket.
                                metaMapper.maskMapper.logger.onError(
                                    "MaskMapper",
                                    CoreErrors.InvalidStateException("Incorrect Mask format: $part")
                                )
                                WeightBucket.Off(false, 0)
                            }
                            weights.add(bucket)
                        }
                    }
                    BannerPageConfig.Mask(maskName, weights)
                }

                // A null groups list becomes empty, which later yields one bundle per mask instead
                // of group bundles.
                val groups = banner.groups?.map { group ->
                    val filters = ArrayList<FilterRule>()
                    // A region filter is built only when both regions and regionTypes are
                    // non-empty; otherwise the group ends up with no filters at all.
                    val regionFilter = if (group.regions.isNotEmpty() && group.regionTypes.isNotEmpty()) {
                        // Types are matched case-insensitively; anything other than CC or RN
                        // throws.
                        val regionTypes = group.regionTypes.map { type ->
                            if (type.equals("CC", ignoreCase = true)) {
                                RegionType.CC
                            } else {
                                if (!type.equals("RN", ignoreCase = true)) {
                                    throw CoreErrors.InvalidStateException("Region type $type is not supported")
                                }
                                RegionType.RN
                            }
                        }
                        val excludedRegions = group.excludedRegions ?: emptyList()
                        // A null detections list becomes empty, while an unknown value throws.
                        val regionDetections = group.regionDetections?.map { detection ->
                            if (detection.equals("IP", ignoreCase = true)) {
                                RegionDetection.IP
                            } else if (detection.equals("SIM", ignoreCase = true)) {
                                RegionDetection.SIM
                            } else {
                                if (!detection.equals("REG", ignoreCase = true)) {
                                    throw CoreErrors.InvalidStateException("Region Detection $detection is not supported")
                                }
                                RegionDetection.REG
                            }
                        } ?: emptyList()
                        val detectionTypeName = group.regionDetectionType
                        // Unlike the cases above, an unknown detection type is logged and falls
                        // back to ONE rather than failing the build.
                        val regionDetectionType = if (detectionTypeName.equals("ALL", ignoreCase = true)) {
                            RegionDetectionType.ALL
                        } else if (detectionTypeName.equals("ONE", ignoreCase = true)) {
                            RegionDetectionType.ONE
                        } else {
                            metaMapper.mapperBundle.regionDetectionTypeMapper.logger.onError(
                                "RegionDetectionTypeMapper",
                                CoreErrors.InvalidStateException("Unsupported region detection type: $detectionTypeName")
                            )
                            RegionDetectionType.ONE
                        }
                        val conditionName = group.additionalCondition
                        // Only "regionDetectionFailure" is accepted in any case; null means the
                        // filter carries no condition.
                        val additionalCondition = if (conditionName != null) {
                            if (!conditionName.equals("regionDetectionFailure", ignoreCase = true)) {
                                throw CoreErrors.InvalidStateException("Additional condition $conditionName is not supported")
                            }
                            AdditionalCondition.RegionDetectionFailure
                        } else {
                            null
                        }
                        FilterRule.Region(
                            regionTypes,
                            group.regions,
                            excludedRegions,
                            regionDetections,
                            regionDetectionType,
                            additionalCondition
                        )
                    } else {
                        null
                    }
                    if (regionFilter != null) {
                        filters.add(regionFilter)
                    }
                    // Group URLs stay raw here and are mapped in the second pass.
                    BannerPageConfig.Group(filters, group.urls)
                } ?: emptyList()

                val metaRules = ArrayList<MetaRule>().apply {
                    if (banner.metaEnabled) {
                        add(MetaRule.Enabled)
                    }
                }
                // Page-level URLs are mapped once per banner and serve the base and default
                // bundles of every mask.
                val urls = UrlsMapper(metaMapper.logger).map(banner.urls)

                BannerPageConfig(
                    bannerName,
                    masks,
                    groups,
                    metaRules,
                    urls,
                    banner.randomize,
                    banner.fixUrl
                )
            }

        // Example: a page with 2 masks and 3 groups yields 2 × (3 + 1) = 8 bundles; with no groups
        // it yields 2.
        return bannerBundles
            .flatMap { bannerPageConfig ->
                bannerPageConfig.masks.flatMap { mask ->
                    val name = mask.name
                    // The base bundle matches unconditionally, so its hash is the string of
                    // FilterRule.Always's hash code.
                    val filters: List<FilterRule> = listOf(FilterRule.Always)
                    val bannerBundle = BannerBundle(
                        bannerPageConfig.name,
                        name,
                        mask.weights,
                        UrlsRotation(bannerPageConfig.urls),
                        hashOf(filters),
                        bannerPageConfig.metaRules,
                        filters,
                        bannerPageConfig.randomize,
                        bannerPageConfig.fixUrl
                    )

                    val groups = bannerPageConfig.groups
                    if (groups.isNotEmpty()) {
                        val groupBundles = mutableListOf<BannerBundle>()
                        groups.forEach { group ->
                            val urls = UrlsMapper(logger).map(group.urls)
                            val groupUrlsRotation = UrlsRotation(urls)

                            // A group without a region filter has an empty list here, so its hash
                            // is "0".
                            val filters: List<FilterRule> = group.filters
                            // copy keeps the base bundle's banner name, mask name, weights, meta
                            // rules and flags, changing only URLs, hash and filters.
                            groupBundles.add(
                                bannerBundle.copy(
                                    urls = groupUrlsRotation,
                                    hash = hashOf(filters),
                                    filters = filters,
                                )
                            )
                        }
                        // Add default
                        val filters = listOf(FilterRule.Always)
                        // The default bundle is added after all group bundles and keeps the
                        // page-level rotation and the Always hash, so it equals the base bundle.
                        groupBundles.add(
                            bannerBundle.copy(
                                hash = hashOf(filters),
                                filters = filters,
                            )
                        )
                        groupBundles
                    } else {
                        listOf(bannerBundle)
                    }
                }
            }
            .let { ArrayList(it) }
    }

    // Sum of the filters' hash codes, as a string
    fun hashOf(filters: List<FilterRule>): String {
        // Addition ignores order and Int overflow wraps, so hash codes 5 and 7 give "12" either
        // way and an empty list gives "0".
        return filters.sumOf(FilterRule::hashCode).toString()
    }
}
