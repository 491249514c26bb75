/*
 * Joins a recognition record with optional obverse image, reverse image and short coin info.
 */
package entity

import app.database.entity.CoinSideImageDb

data class RecognitionHistoryRecordWithCoinInfoDb(
    val record: RecognitionHistoryRecordDb,
    val userObverseImage: CoinSideImageDb?,

    val userReverseImage: CoinSideImageDb?,

    val coinInfo: ShortCoinObjectInfoDb?,
)
