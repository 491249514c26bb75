package app.util

/**
 * Part of MapperBundle; ConfigBuilder maps region detections itself ("IP", "SIM", "REG"), so this
 * class has no members.
 */
class RegionDetectionMapper
