/*
 * Wraps Glide request listeners in Kotlin lambdas, merges the success and failure callbacks into
 * one completion callback, and adds a shortcut for a drawable cross-fade.
 */
package app.navigation2

import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/* ──────────────────────────────────────────────────────────────
   Listener syntax-sugars
   ────────────────────────────────────────────────────────────── */
fun <T> RequestBuilder<T>.addOnComplete(
    onComplete: (GlideException?) -> Unit
): RequestBuilder<T> =
    addResourceListener(onResourceReady = { onComplete(null); false },
        onLoadFailed   = { onComplete(it); false })

/**
 * Each lambda's Boolean goes straight back to Glide. False lets Glide put the resource or error on
 * the target, and true means the lambda handled it. listener() replaces any listener set earlier,
 * whereas withRequestListener's addListener keeps it.
 */
fun <T> RequestBuilder<T>.addResourceListener(
    onResourceReady: (T) -> Boolean,
    onLoadFailed: (GlideException?) -> Boolean
): RequestBuilder<T> = listener(object : RequestListener<T> {
    // Only the resource reaches the lambda; the model, target, data source and first-resource flag
    // are dropped.
    override fun onResourceReady(
        r: T & Any, m: Any, t: Target<T>?,
        ds: DataSource, first: Boolean
    ): Boolean = onResourceReady.invoke(r)

    // The exception may be null.
    override fun onLoadFailed(
        e: GlideException?, m: Any?,
        t: Target<T>, first: Boolean
    ): Boolean = onLoadFailed.invoke(e)
})

/** Adds [listener] beside any listener set earlier; the request must load a Drawable. */
@Suppress("UNCHECKED_CAST")
fun RequestBuilder<*>.withRequestListener(listener: RequestListener<Drawable>): RequestBuilder<Drawable> =
    (this as RequestBuilder<Drawable>).addListener(listener)

/* ──────────────────────────────────────────────────────────────
   Cross-fade shortcut
   ────────────────────────────────────────────────────────────── */
fun RequestBuilder<Drawable>.withCrossFade()
        : RequestBuilder<Drawable> =
    transition(DrawableTransitionOptions.withCrossFade())
