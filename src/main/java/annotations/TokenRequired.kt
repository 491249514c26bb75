package annotations

/**
 * Marks a service method that goes out without the bearer token (the login that obtains it, and
 * calls to the CDN), so TokenInterceptor neither adds one nor fails when none is stored.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class TokenRequired
