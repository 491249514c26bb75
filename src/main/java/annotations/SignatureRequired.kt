package annotations

/**
 * Marks a service method whose requests XSignatureInterceptor signs (x-usr-ts, x-signature).
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class SignatureRequired
