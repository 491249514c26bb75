package coin.identifier.core.analytic.model

/** The consent (CMP) status as it is reported to analytics. */
enum class CmpStatusAnalytic {
    UNKNOWN,
    REQUIRED,
    NOT_REQUIRED,
    OBTAINED
}
