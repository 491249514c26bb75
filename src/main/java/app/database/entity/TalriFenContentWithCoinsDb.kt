/*
 * Groups one TalriFen content entry with its coin rows and its collecting mark, which may be
 * missing.
 */
package app.database.entity

data class TalriFenContentWithCoinsDb(
    val content: TalriFenContentDb,

    val coins: List<TalriFenCoinDb>,

    val mark: TalriFenCollectingMarkDb?
)
