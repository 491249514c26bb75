/*
 * Unrelated helpers: a scan for non-ASCII or letter characters, a recursive check on Kotlin type
 * descriptors, and routines that keep a card's shadow drawable and padding in step with its radius
 * and padding flags. The card routines cast the CardBackground to CardView.a to reach the drawable
 * and the owning card, so they only work on that delegate class. setRadius changes the drawable
 * only when a value differs, and always recomputes the padding afterwards.
 */
package app.core

import androidx.cardview.widget.CardView
import cardbackground.CardBackground
import cardbackground.CardPaddingCalculator
import cardbackground.ShadowDrawable
import descriptorchecks.ClassKindChecks
import descriptors.ClassDeclaration
import descriptors.TypeParameterDeclaration
import fqnames.FqNames
import kotlin.math.ceil
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import names.ReservedNames
import typebounds.TypeParameterBounds

/** True if any character is at or above code 128 or is a letter. */
fun containsNonAsciiOrLetter(s: String): Boolean {
    for (char in s) {
        // Returns at the first match; an empty string gives false. Example: "123" gives false,
        // while "12a" and "é" give true.
        if (char.code >= 128 || char.isLetter()) {
            return true
        }
    }
    return false
}

internal fun CardBackground.getBackground() = (this as CardView.a).a as ShadowDrawable

fun KotlinType.isReferencingNamedClass(): Boolean {
    // a class whose fq name is not the reserved special one,
    // or a type parameter whose upper bound references such a class
    val classifier = constructor.declarationDescriptor
    if (classifier != null && ClassKindChecks.isClass(classifier) &&
        FqNames.fqNameOf(classifier as ClassDeclaration) != ReservedNames.SPECIAL
    ) {
        return true
    }

    // For a type parameter, the check recurses into its upper bound. Example: with T : U and U :
    // Foo, the result depends on Foo.
    val typeParameterDescriptor = constructor.declarationDescriptor as? TypeParameterDeclaration
    return typeParameterDescriptor != null &&
        TypeParameterBounds.upperBound(typeParameterDescriptor).isReferencingNamedClass()
}

class CardBackgroundUpdater {
    fun CardBackground.setRadius(radius: Float) {
        val r = getBackground()
        val delegate = (this as CardView.a)
        val useCompatPadding = delegate.`this$0`.useCompatPadding
        val preventCornerOverlap = delegate.`this$0`.preventCornerOverlap
        // Checking all three values skips the shadow rebuild and the redraw when nothing changed.
        if (radius != r.cornerRadius || r.useCompatPadding != useCompatPadding || r.preventCornerOverlap != preventCornerOverlap) {
            r.cornerRadius = radius
            r.useCompatPadding = useCompatPadding
            r.preventCornerOverlap = preventCornerOverlap
            r.updateShadow(null)
            r.invalidateSelf()
        }
        // Padding is recomputed even when the drawable was left unchanged.
        updatePadding()
    }

    fun CardBackground.updatePadding() {
        val delegate = this as CardView.a

        // Without compat padding, all four padding values are zero and the shadow size is not
        // read.
        if (!delegate.`this$0`.useCompatPadding) {
            delegate.a(0, 0, 0, 0)
            return
        }
        val radius = getBackground().cornerRadius
        val maxShadowSize = getBackground().shadowSize
        val cardView = delegate.`this$0`
        // Both paddings are rounded up with ceil, so 2.1 becomes 3.
        val vPadding = ceil(
            CardPaddingCalculator.calculateVerticalPadding(
                radius,
                maxShadowSize,
                cardView.preventCornerOverlap
            )
        ).toInt()
        val hPadding = ceil(
            CardPaddingCalculator.calculateHorizontalPadding(
                radius,
                maxShadowSize,
                cardView.preventCornerOverlap
            )
        ).toInt()
        // The vertical value is passed first and third, and the horizontal value second and
        // fourth.
        delegate.a(vPadding, hPadding, vPadding, hPadding)
    }
}
