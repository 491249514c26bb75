package app.coininfo.ui2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import collection.photos.ui.PhotoAdapter;

import app.coininfo.CoinUserPhotoEvent;
import app.coininfo.PhotosController;

import coin.identifier.features.coin_info.ui.CoinInfoItem;

import kotlin.reflect.KProperty;

import kotlin.jvm.functions.Function1;

public final class HolderClickListener implements View.OnClickListener {
    // Selects which view holder type this listener serves.
    public final int kind;
    public final Function1 listener;
    public final RecyclerView.ViewHolder holder;

    public HolderClickListener(Function1 listener, RecyclerView.ViewHolder holder, int kind) {
        this.kind = kind;
        this.listener = listener;
        this.holder = holder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // kind 0 expects an TalriFenViewHolder, and any other value a PhotoViewHolder with a
        // DeletePhotoAction listener. A mismatched pair fails with ClassCastException on the
        // click, not at construction. The argument is computed on every click from the holder's
        // state at that moment, so a rebound holder passes its new item.
        switch (this.kind) {
            case 0:
                Function1 setCallback = this.listener;
                CoinProfileAdapter.TalriFenViewHolder talriFenViewHolder = (CoinProfileAdapter.TalriFenViewHolder) this.holder;
                talriFenViewHolder.getClass();
                KProperty<Object> property = CoinProfileAdapter.TalriFenViewHolder.itemProperties[0];
                setCallback.invoke((CoinInfoItem.TalriFenBelonging) talriFenViewHolder.itemDelegate.getValue(talriFenViewHolder, property));
                return;
            default:
                Function1 photoCallback = this.listener;
                PhotoAdapter.PhotoViewHolder photoViewHolder = (PhotoAdapter.PhotoViewHolder) this.holder;
                ((PhotosController.DeletePhotoAction) photoCallback).invoke((CoinUserPhotoEvent.PhotoEvent) photoViewHolder.itemModel.getValue(photoViewHolder, PhotoAdapter.PhotoViewHolder.itemModelProperties[0]));
                return;
        }
    }
}
