/*
 * Zero-argument factory whose kind, fixed at construction, selects what invoke returns: Unit, an
 * enum serializer for a navigation source, a new gallery adapter, or a list serializer for content
 * items.
 */
package app.coininfo.ui;

import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.EnumsKt;

import coin.identifier.core.api.model.response.ContentItem;
import coin.identifier.core.navigation.route.currency.SelectCurrencySource;
import coin.identifier.core.navigation.route.gift.GiftSource;

import gallery.ui.GalleryImagesAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LazyDefaultsFactory implements Function0 {
    public final int kind;

    public LazyDefaultsFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Kind 3 and the default branch construct a new object on every call, so repeated invokes
        // never share an adapter or a serializer.
        switch (this.kind) {
            case 0: {
                return Unit.INSTANCE;
            }

            case 1: {
                // The first argument becomes the serializer's serial name, and values() fixes the
                // set of constants it can encode.
                return EnumsKt.createSimpleEnumSerializer("coin.identifier.core.navigation.route.currency.SelectCurrencySource", SelectCurrencySource.values());
            }

            case 2: {
                return EnumsKt.createSimpleEnumSerializer("coin.identifier.core.navigation.route.gift.GiftSource", GiftSource.values());
            }

            case 3: {

                GalleryImagesAdapter galleryImagesAdapter;

                galleryImagesAdapter = new GalleryImagesAdapter();

                return galleryImagesAdapter;
            }

            // Any kind outside 0 to 3, negative values included, lands here; for example, kind 7
            // returns a ContentItem list serializer.
            default: {

                ArrayListSerializer serializerProvider;

                serializerProvider = new ArrayListSerializer<>(ContentItem.Companion.serializer());

                return serializerProvider;
            }
        }
    }
}
