package app.deeplink;

import android.net.Uri;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;

import app.billing.inject.DeepLinkAction;

/**
 * Handlers are Parcelable, so each one must be writable to a Parcel, for example inside a Bundle.
 */
public interface DeepLinkHandler extends Parcelable {

    /**
     * Whether this handler supports the uri.
     */
    boolean isSupported(@NotNull Uri uri);

    /**
     * Resolves the uri to a {@link DeepLinkAction}.
     */
    @NotNull
    DeepLinkAction resolve(@NotNull Uri uri);

}
