package app.ui2;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;

import org.jetbrains.annotations.NotNull;

public interface ViewStateStore {

	/**
	 * Returns a LinkedHashMap, so entries keep the order they were saved in.
	 */
	@NotNull
	LinkedHashMap saveState(RecyclerView toRecyclerView);

	void restoreState(@NotNull LinkedHashMap savedState);

	public interface SavedStateProvider {
		@NotNull String getKey();
		LinearLayoutManager.d_2 getSavedState();
	}
}
