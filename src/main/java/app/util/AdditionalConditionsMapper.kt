package app.util

/**
 * Part of MapperBundle; ConfigBuilder maps the additional condition itself
 * ("regionDetectionFailure"), so this class has no members.
 */
class AdditionalConditionsMapper
