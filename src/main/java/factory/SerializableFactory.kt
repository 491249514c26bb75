package factory

/**
 * A suspend function: implementations receive the flag and resume the continuation with the result.
 * (The decompiled Java form took the continuation as a last parameter; Kotlin implementers such as
 * FirebaseAuthRepository override it as the suspend function it was.)
 */
interface SerializableFactory {
    suspend fun create(forceRefresh: Boolean): Result<String>
}
