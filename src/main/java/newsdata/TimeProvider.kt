package newsdata

/**
 * The SN engine's clock, resolved from Koin (appModule registers it as a factory); the engine's
 * callers are not in the build yet, so it has no members here.
 */
class TimeProvider
