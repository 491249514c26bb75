/*
 * Contract for saving and restoring list scroll state: saveState collects Parcelable states keyed
 * by string from a RecyclerView into an insertion-ordered map, and restoreState takes such a map
 * back.
 */
package app.ui2;

import android.os.Parcelable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;

import org.jetbrains.annotations.NotNull;

public interface ViewStateStore {

	@NotNull
	LinkedHashMap<String, Parcelable> saveState(RecyclerView toRecyclerView);

	void restoreState(@NotNull LinkedHashMap<String, Parcelable> savedState);

	public interface SavedStateProvider {
		@NotNull String getKey();
		LinearLayoutManager.SavedState getSavedState();
	}
}
