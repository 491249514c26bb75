/*
 * Handles clicks for two kinds of list item, chosen by the kind passed at construction. Kind 0
 * reads the TalriFenItemUi bound to a TalriFenViewHolder and passes it to a TalriFenClickFunction.
 * Every other kind builds a two-element list, obverse image first and then reverse, from an
 * InfoResultImagesViewHolder item and calls a Function2 with 1 and that list.
 */
package app.click;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.coininfo.ui2.CoinImagesAdapter;
import app.ui.TalriFenItemUi;

import coin.identifier.app.view.fragment.main.home.TalriFenClickFunction;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

import lang.FunctionType;

public final class ClickActionListener implements View.OnClickListener {

    public final FunctionType callback;
    public final RecyclerView.ViewHolder holder;
    public final int kind;

    public ClickActionListener(FunctionType callback, RecyclerView.ViewHolder holder, int i) {
        this.kind = i;
        this.callback = callback;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // callback and holder are cast on every click to match kind, so a mismatched pair fails
        // with ClassCastException only when clicked.
        switch (kind) {
            case 0:
                TalriFenAdapter.TalriFenViewHolder holder = (TalriFenAdapter.TalriFenViewHolder) this.holder;
                // The item is read when the click happens, so the listener reports whatever item
                // is bound to the holder at that moment.
                TalriFenItemUi item = (TalriFenItemUi) holder.itemModel.getValue(TalriFenAdapter.TalriFenViewHolder.delegatedProperties[0], holder);
                ((TalriFenClickFunction) callback).invoke(item);
                break;
            default:
                CoinImagesAdapter.InfoResultImagesViewHolder holder2 = (CoinImagesAdapter.InfoResultImagesViewHolder) this.holder;
                List images = CollectionsKt.listOf(holder2.getItemModel().obverseImage, holder2.getItemModel().reverseImage);
                ((Function2) callback).invoke(1, images);
                break;

        }
    }
}
