/*
 * Click listener for three kinds of list item, chosen by the kind number given at construction. On
 * each click it casts the stored holder to the type that kind expects, reads that holder's current
 * value and passes it to the stored callback. Kind 0 sends user data, kind 1 a position number,
 * and any other kind an edge filter selection.
 */
package app.coininfo.ui2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.GalleryPager;
import app.gallery2.ThumbnailAdapter;

import kotlin.jvm.functions.Function1;

import search.filters.EdgeFilterSelectable;
import search.filters.FilterScreen;

import ui.filters.adapters.EdgeFilterAdapter;

public final class ItemClickListener implements View.OnClickListener {
    // Selects which view holder type this listener serves.
    public final int kind;
    public final RecyclerView.D_2 holder;
    public final Function1 listener;

    public ItemClickListener(Function1 listener, RecyclerView.D_2 holder, int kind) {
        this.kind = kind;
        this.listener = listener;
        this.holder = holder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // A kind that does not match the holder's actual class fails with ClassCastException at
        // click time, not at construction.
        switch (this.kind) {
            case 0:
                Function1 userDataCallback = this.listener;
                CoinProfileAdapter.UserDataViewHolder userDataViewHolder = (CoinProfileAdapter.UserDataViewHolder) this.holder;
                userDataCallback.invoke(userDataViewHolder.getUserData());
                return;
            case 1:
                // Position of the holder within its own adapter, or -1 when it cannot be resolved.
                Function1 positionCallback = this.listener;
                ThumbnailAdapter.ThumbnailHolder thumbnailHolder = (ThumbnailAdapter.ThumbnailHolder) this.holder;
                // The value stays -1 unless the holder's s, its r and r's adapter are all non-null
                // and r.L returns something other than -1; only then is adapter.f consulted.
                Integer num = -1;
                RecyclerView.Adapter bindingAdapter = thumbnailHolder.s;
                if (bindingAdapter != null) {
                    RecyclerView recyclerView = thumbnailHolder.r;
                    if (recyclerView != null) {
                        RecyclerView.Adapter adapter = recyclerView.getAdapter();
                        if (adapter != null) {
                            int localPosition = thumbnailHolder.r.L(thumbnailHolder);
                            if (localPosition != -1) {
                                num = Integer.valueOf(adapter.f(thumbnailHolder.s, thumbnailHolder, localPosition));
                            }
                        }
                    }
                }
                ((GalleryPager.OnThumbnailClick) positionCallback).invoke(num);
                return;
            default:
                Function1 edgeCallback = this.listener;
                EdgeFilterAdapter.EdgeViewHolder edgeViewHolder = (EdgeFilterAdapter.EdgeViewHolder) this.holder;
                // The selection is read from the holder's item delegate on every click, so a
                // holder rebound to another item passes the new one.
                EdgeFilterSelectable selectable = (EdgeFilterSelectable) edgeViewHolder.itemDelegate.a(EdgeFilterAdapter.EdgeViewHolder.itemProperties[0], edgeViewHolder);
                ((FilterScreen.EdgeSelectedAction) edgeCallback).invoke(selectable);
                return;
        }
    }
}
