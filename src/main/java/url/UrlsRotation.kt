/*
 * Turns weighted URL counts into a repeating cycle and answers which URL falls at any position.
 * Construction peels the counts into circles, and urlAt reduces the position modulo the total
 * cycle length, then walks the circles to the one covering it. Equality and hashing use only the
 * derived circles.
 */
package url

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.smartnews.lib.core.config.domain.entities.url.UrlsRotation")
internal class UrlsRotation(
    val urls: List<UrlCount>,
) {

    val circles = mutableListOf<UrlsCircle>()

    init {
        // Each circle repeats all remaining URLs as often as the smallest remaining count.
        var remainingUrls = urls
        while (remainingUrls.isNotEmpty()) {
            val repeats = remainingUrls.minOf { it.count }
            val containers = remainingUrls.map { it.url }
            circles.add(UrlsCircle(containers, repeats))
            remainingUrls = remainingUrls.map { UrlCount(it.url, it.count - repeats) }
                .filter { it.count > 0 }
        }
    }

    private fun cycleLength(): Int = circles.sumOf { it.urls.size * it.repeats }

    /**
     * For counts a=2 and b=1, the circles are [a,b] once, then [a] once, giving length 3. For i=4,
     * index is 1, so the first circle returns urls[1], which is b.
     */
    fun urlAt(i: Int): String {
        val index = i % cycleLength()
        var offset = 0
        for (circle in circles) {
            val circleLen = circle.urls.size * circle.repeats
            if (offset + circleLen > index) {
                return circle.urls[(index - offset) % circle.urls.size]
            }
            offset += circleLen
        }
        return circles.last().urls.last()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UrlsRotation) return false
        return circles == other.circles
    }

    override fun hashCode(): Int = circles.hashCode() * 37
}
