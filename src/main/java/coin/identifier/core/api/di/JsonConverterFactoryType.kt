package coin.identifier.core.api.di

/**
 * Qualifies the two Retrofit converter factories: DEFAULT leaves null fields out of request
 * bodies, EXPLICIT_NULLS writes them (the account API).
 */
enum class JsonConverterFactoryType {
    DEFAULT,
    EXPLICIT_NULLS,
}
