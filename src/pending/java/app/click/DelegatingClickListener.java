/*
 * Click listener whose two targets are untyped Objects that are cast according to kind on each
 * click. A wrong pairing is not caught at construction; it fails with ClassCastException on the
 * first click. Kind 0 reports the holder's current item. The other kinds combine forwarding the
 * click with switching a preview view on.
 */
package app.click;

import android.view.View;

import app.ui.TalriFenItemUi;

import coin.identifier.app.view.fragment.main.home.TalriFenCollectFunction;
import coin.identifier.features.identification.ui.view.CoinSidePreviewView;

public final class DelegatingClickListener implements View.OnClickListener {

    public final int kind;
    public final Object callback;
    public final Object view;

    public DelegatingClickListener(int i, Object obj, Object obj2) {
        this.kind = i;
        this.callback = obj;
        this.view = obj2;
    }

    @Override
    public void onClick(View view) {
        // kind 0 expects an TalriFenViewHolder and an TalriFenCollectFunction. Any other
        // kind expects a View.OnClickListener and a CoinSidePreviewView.
        switch (kind) {
            case 0:
                TalriFenAdapter.TalriFenViewHolder holder = (TalriFenAdapter.TalriFenViewHolder) this.view;
                TalriFenItemUi item = (TalriFenItemUi) holder.itemModel.getValue(TalriFenAdapter.TalriFenViewHolder.delegatedProperties[0], holder);
                ((TalriFenCollectFunction) callback).invoke(item);

                break;
            // The clicked view goes to the forwarded listener, while the preview that is activated
            // is the stored field. Activation happens only after the listener returns without
            // throwing.
            default:
                int i = CoinSidePreviewView.DEFAULT_STATE;
                ((View.OnClickListener) callback).onClick(view);

                ((CoinSidePreviewView) this.view).setActiveState(true);
                break;
        }
    }
}
