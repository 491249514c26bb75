package app.billing

import billing.model.ProductInfo

/**
 * 제품 오퍼 모델
 */
sealed interface ProductOffer {

    /**
     * 오퍼 타입 기본 인터페이스
     */
    sealed interface OfferType : ProductOffer

    /**
     * 제품 정보 기반 오퍼
     * @param productInfo 제품 정보
     * @param hasTrial 무료 체험 가능 여부
     */
    data class RealOffer(
        val productInfo: ProductInfo,
        val hasTrial: Boolean
    ) : OfferType {
        /**
         * Overrides the data class toString so logs show the short label Real instead of
         * RealOffer.
         */
        override fun toString(): String = "Real(productInfo=$productInfo, hasTrial=$hasTrial)"
    }

    /**
     * 기본 오퍼
     * @param price 가격
     * @param trialDays 무료 체험 일수
     */
    data class DefaultOffer(
        val price: String,
        val trialDays: Int,
    ) : OfferType {
        /**
         * Same short label style as RealOffer, printing Default instead of DefaultOffer.
         */
        override fun toString(): String = "Default(price=$price, trialDays=$trialDays)"
    }
}
