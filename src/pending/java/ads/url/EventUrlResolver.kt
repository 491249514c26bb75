/*
 * Picks the URL to open for an event placement from a list of banner bundles. resolveUrl keeps the
 * bundles that match the placement, have URLs and pass their meta and filter rules, then sorts
 * them. It merges one group of duplicate id/placement bundles into a single rotation and walks the
 * candidates using event counts and weights. pickIndex turns impression counts, a stored seed
 * order or a persisted fixed URL into a position. sendOrStore then records impressions with one
 * timestamp and seed, and that recording advances the next call.
 */
package ads.url

import ads.banner.BannerBundle
import ads.error.CoreErrors
import ads.model.FilterRule
import url.UrlsRotation
import ads.rule.FilterRuleProcessor
import ads.rule.MetaRuleProcessor
import app.callback.DeepLinkUtils
import app.config.datastore.PreferenceManager2
import app.region.helpers.AppInfoHelper
import impression.repository.EventRepository
import impression.repository.ImpressionRepository

class EventUrlResolver(
    private val eventMetaFilters: ArrayList<BannerBundle>,
    private val impressionRepository: ImpressionRepository,
    private val eventRepository: EventRepository,
    private val metaRuleProcessors: MetaRuleProcessor,
    private val filterRuleProcessors: FilterRuleProcessor,
    private val appInfoHelper: AppInfoHelper,
) {


    /**
     * Returns a position in the bundle's URL rotation, or -1 when a fixed URL is already stored
     * under the bundle id and the caller must read it back. The latest impression's seed wins over
     * ls, so a shuffled order carries across calls.
     */
    @Throws(CoreErrors.UnexpectedStateException::class)
    private suspend fun pickIndex(bannerPageData: BannerBundle, ls: List<Int>): Int {

        return when {
            bannerPageData.fixUrl && bannerPageData.randomize -> {

                val preStr = PreferenceManager2.readValue(bannerPageData.id)

                // A stored value means the fixed URL was chosen earlier, so nothing is written
                // again.
                if (!preStr.isNullOrEmpty()) return -1

                val lastImpression = impressionRepository.findLatest(bannerPageData)
                val seed = lastImpression?.seed ?: ls

                // The first seed position is pinned and saved: with seed [2, 0, 1] the URL at
                // position 2 becomes the fixed URL.
                seed[0]
                    .also {
                        PreferenceManager2.setFixUrl(
                            bannerPageData.id,
                            bannerPageData.urls.urlAt(it)
                        )
                    }

            }

            bannerPageData.fixUrl -> {
                val preStr = PreferenceManager2.readValue(bannerPageData.id)
                if (!preStr.isNullOrEmpty()) return -1
                // Without randomize the pinned URL is always the first one.
                0.also {
                    PreferenceManager2.setFixUrl(
                        bannerPageData.id,
                        bannerPageData.urls.urlAt(it)
                    )
                }
            }

            bannerPageData.randomize -> {

                val s1 = impressionRepository.countInRange(bannerPageData)
                val n = bannerPageData.urls.cycleLength()

                val lastImpression = impressionRepository.findLatest(bannerPageData)
                val seed = lastImpression?.seed ?: ls

                // The impression count, wrapped by the cycle length, steps through the seed order:
                // 5 impressions with n = 3 gives seed[2].
                seed[s1 % n]
            }


            !bannerPageData.fixUrl && !bannerPageData.randomize -> {
                // Sequential rotation returns the raw impression count as the position, without
                // wrapping it here.
                val countInRange = impressionRepository.countInRange(bannerPageData)
                countInRange
            }

            else -> throw CoreErrors.UnexpectedStateException("Unexpected app state: incorrect combination of fixUrl/randomize parameters")
        }

    }


    /**
     * True when the next impression completes a cycle and the bundle is not fixed: a count of 2
     * with a cycle of 3 gives (2 + 1) % 3 == 0.
     */
    private suspend fun BannerBundle.isLastSlot(): Boolean {

        val state = (impressionRepository.countInRange(this) + 1) % urls.cycleLength() == 0

        return !(!state || fixUrl)

    }


    @Throws(
        CoreErrors.NoCandidatesException::class,
        CoreErrors.NoUrlException::class,
        CoreErrors.missingEvent::class,
        CoreErrors.UnexpectedStateException::class
    )
    /**
     * Throws missingEvent when no bundle with a non-empty id matches the placement, and
     * NoUrlException when none has URLs or the chosen URL fails DeepLinkUtils.isValid. Throws
     * NoCandidatesException when the rules or weights leave nothing.
     */
    suspend fun resolveUrl(type: String): String? {

        val sameEventBanners = mutableListOf<BannerBundle>()

        val bannerPageDataList = eventMetaFilters.filter {
            it.placement == type && it.id.isNotEmpty()
        }
        if (bannerPageDataList.isEmpty()) throw CoreErrors.missingEvent(type)

        val listForUrls = bannerPageDataList.filter { it.urls.cycleLength() > 0 }
        if (listForUrls.isEmpty()) throw CoreErrors.NoUrlException


        // A bundle stays only when containsTrue holds for its meta rule results; filter rules are
        // checked the same way below.
        val listPrepareMetaProcessor = listForUrls.filter { bannerPageData ->

            val list = bannerPageData.metaRules.map {
                metaRuleProcessors.process(
                    it,
                    bannerPageData
                )
            }
            list.containsTrue()
        }


        val filterProcessorsList = listPrepareMetaProcessor.filter { bannerPageData ->

            val list = bannerPageData.filterRules.map {
                filterRuleProcessors.process(
                    it
                )
            }
            list.containsTrue()
        }

        val listNonAlways = filterProcessorsList.filter {
            // Keeps bundles with at least one rule other than Always.
            it.filterRules.any { rule -> rule !is FilterRule.Always }
        }

        // Banners with only "always" rules are used only when nothing else is left
        val listForSort = (if (listNonAlways.isNotEmpty()) listNonAlways else filterProcessorsList)
            .sortedWith(BannerComparator())

        if (listForSort.isEmpty()) throw CoreErrors.NoCandidatesException

        val whatsNew = listForSort.filter { it.id == "what_is_new" }.firstOrNull()

        val list1 = listForSort.toMutableList()
        // The "what_is_new" bundle is moved to the front so its weights are checked first.
        whatsNew?.let { item ->
            list1.remove(item)
            list1.add(0, item)
        }

        // Gathers only the first group of two or more bundles that share an id and placement and
        // whose rules lack Always; the break stops after one group.
        val list2 = mutableListOf<BannerBundle>().apply {

            for (bnlItem1 in listForSort) {

                val updList = listForSort.filter {
                    bnlItem1.id == it.id && bnlItem1.placement == it.placement &&
                        !bnlItem1.filterRules.contains(FilterRule.Always)
                }

                if (updList.size > 1) {
                    addAll(updList)
                    break
                }
            }
        }

        val list3 = buildList{
            if(list2.size > 1){
                val list = mutableListOf<String>().apply {  list2.forEach {  addAll(it.urls.urls) }  }
                // The group becomes a copy of its first member whose rotation holds every member's
                // URLs in order, appended after the remaining bundles.
                val bannerBundle = list2.first().copy( urls = UrlsRotation(list))
                list1.removeAll(list2)
                list1.add(bannerBundle)
            }
            addAll(list1)
        }

        // Event counts are fetched for every bundle before any is picked. The count modulo the
        // total weight picks a bucket: with weights 2 and 3 and count 7, the target is 2, so the
        // first bucket (acc 2) fails and the second (acc 5) is chosen.
        val weightBucketSort = list3.map { it to eventRepository.countEvents(it) }
            .firstNotNullOfOrNull { (bannerPage, count) ->
                val weights = bannerPage.weights
                val totalWeight = weights.sumOf { it.weight }
                // The event count selects a weight bucket; the last bucket is the fallback
                val weight = if (totalWeight != 0) {
                    val target = count % totalWeight
                    var acc = 0
                    weights.firstOrNull {
                        acc += it.weight
                        acc > target
                    } ?: weights.last()
                } else {
                    weights.last()
                }
                if (weight.enabled && weight.weight > 0) {
                    eventRepository.record(bannerPage)
                    bannerPage
                } else {
                    // The event is recorded even on rejection, so the bundle's count still
                    // advances and a later call can land in another bucket.
                    eventRepository.record(bannerPage)
                    null
                }
            }

        if(weightBucketSort == null && listForSort.isNotEmpty()){
            throw CoreErrors.NoCandidatesException
        }

        // Same event shown under other placements shares the impression state
        sameEventBanners.clear()
        // Bundles in other placements with the same id and URLs get the same impression recorded.
        sameEventBanners.addAll(eventMetaFilters.filter {
            it.id == weightBucketSort?.id &&
                it.urls == weightBucketSort?.urls &&
                it.placement != weightBucketSort?.placement
        })

        val weightBucket = weightBucketSort ?: return null

        // Positions 0 to n-1, shuffled when randomize is set; a cycle of 3 gives [0, 1, 2].
        val ls = (0..<weightBucket.urls.cycleLength()).toList()
        val ls1 = if (weightBucket.randomize) ls.shuffled() else ls
        val s2 = pickIndex(weightBucket, ls1)
        val t = appInfoHelper.getNow()
        val lastImpression = impressionRepository.findLatest(weightBucket)
        // The seed stored with the impression matches the order pickIndex used, so the shuffle
        // stays the same within a cycle.
        val seed = lastImpression?.seed ?: ls1
        sendOrStore(weightBucket, t, seed)
        for (sameEventBanner in sameEventBanners) {
            sendOrStore(sameEventBanner, t, seed)
        }

        // -1 from pickIndex means the persisted fixed URL is returned.
        val s1 = if (s2 == -1) {
            PreferenceManager2.readValue(weightBucket.id)
        } else {
            weightBucket.urls.urlAt(s2)
        }

        val b1 = DeepLinkUtils.isValid(s1)
        if (!b1) {
            throw CoreErrors.NoUrlException
        }

        return s1

    }


    /**
     * On a cycle's last slot the impression is saved without a seed, so the next resolve finds no
     * stored order and starts from a fresh ls.
     */
    private suspend fun sendOrStore(
        weightBucket: BannerBundle,
        t: Long,
        ls1: List<Int>
    ) {

        when {
            weightBucket.isLastSlot() -> {
                impressionRepository.saveImpression(weightBucket, t, null)
            }

            else -> {
                impressionRepository.saveImpression(weightBucket, t, ls1)
            }
        }
    }


}
