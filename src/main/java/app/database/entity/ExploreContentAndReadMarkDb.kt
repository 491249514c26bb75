/*
 * Query result pairing explore content with its read mark, matched on contentId.
 */
package app.database.entity

import androidx.room.Embedded
import androidx.room.Relation

/**
 * mark is null when no read mark row exists for this contentId.
 */
data class ExploreContentAndReadMarkDb(
    @Embedded
    val content: ExploreContentDb,
    @Relation(
        parentColumn = "contentId",
        entityColumn = "contentId",
    )
    val mark: ExploreContentReadMarkDb?,
)
