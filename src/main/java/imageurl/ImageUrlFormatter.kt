package imageurl

/** Builds an image URL from a template with one %s for the image path, e.g. "https://host%s?size=Mx3". */
object ImageUrlFormatter {
    fun format(imagePath: String, template: String): String = template.format(imagePath)
}
