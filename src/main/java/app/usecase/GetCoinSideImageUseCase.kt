package app.usecase

/** The URL of an identification's side photo by its id (app.coin.CoinImageLoader); null when there is none. */
interface GetCoinSideImageUseCase {

    suspend fun getImageUrl(imageId: Long?): String?

    suspend operator fun invoke(imageId: Long?): String? = getImageUrl(imageId)
}
