/*
 * Contract for producing ExploreAction values from a Uri or from JSON and for saving them, with a
 * SharedFlow exposed next to them; loadFromUri and save need non-null arguments.
 */
package app.source;

import kotlinx.coroutines.flow.SharedFlow;

import explore2.ExploreAction;

import android.net.Uri;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public interface ContentSource {
    @NotNull
    SharedFlow getScheduler();

    void clear();

    ExploreAction loadFromUri(@NotNull Uri uri);

    ExploreAction parseJson(JSONObject json);

    void save(@NotNull ExploreAction exploreAction);
}
