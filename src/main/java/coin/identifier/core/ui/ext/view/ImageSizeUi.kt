package coin.identifier.core.ui.ext.view

/** Which rendition of a catalogue image to load: the full-size one or the middle-size one for lists. */
enum class ImageSizeUi {
    BIG,
    MIDDLE
}
