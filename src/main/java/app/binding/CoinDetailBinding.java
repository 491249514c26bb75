/*
 * Holds the views of a coin detail layout: five cards, a grade scale, a collapsing title, a
 * checked text view, an icon and several text views, all inside one frame. The constructor copies
 * each argument into its final field and getRoot returns the frame. The fields are public so
 * whoever holds a binding reaches each view directly.
 */
package app.binding;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import coin.identifier.core.ui.view.CollapsingTextView;
import coin.identifier.features.coin_info.ui.view.CoinGradeScaleView;

import com.google.android.material.card.MaterialCardView;

public final class CoinDetailBinding implements ViewBinding {
    @NonNull
    public final CheckedTextView checkedText;
    @NonNull
    public final CollapsingTextView collapsingTitle;
    @NonNull
    public final MaterialCardView cardFive;
    @NonNull
    public final MaterialCardView cardFour;
    @NonNull
    public final MaterialCardView cardOne;
    @NonNull
    public final MaterialCardView cardThree;
    @NonNull
    public final MaterialCardView cardTwo;
    @NonNull
    public final TextView extraText;
    @NonNull
    public final TextView footerText;
    @NonNull
    public final TextView footerValue;
    @NonNull
    public final CoinGradeScaleView gradeScale;
    @NonNull
    public final AppCompatImageView iconImage;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final TextView noteText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView valueText;
    @NonNull
    public final FrameLayout rootFrame;

    /**
     * Parameters follow a different order from the field declarations; five MaterialCardView and
     * seven TextView arguments share types, so a misplaced argument still compiles but binds the
     * wrong view, and each name must be matched to its field when this list changes.
     */
    public CoinDetailBinding(@NonNull FrameLayout rootFrame, @NonNull MaterialCardView cardOne, @NonNull MaterialCardView cardTwo, @NonNull CoinGradeScaleView gradeScale, @NonNull TextView titleText, @NonNull MaterialCardView cardThree, @NonNull TextView valueText, @NonNull TextView labelText, @NonNull MaterialCardView cardFour, @NonNull CheckedTextView checkedText, @NonNull CollapsingTextView collapsingTitle, @NonNull TextView footerText, @NonNull MaterialCardView cardFive, @NonNull TextView footerValue, @NonNull AppCompatImageView iconImage, @NonNull TextView noteText, @NonNull TextView extraText) {
        this.rootFrame = rootFrame;
        this.cardOne = cardOne;
        this.cardTwo = cardTwo;
        this.gradeScale = gradeScale;
        this.titleText = titleText;
        this.cardThree = cardThree;
        this.valueText = valueText;
        this.labelText = labelText;
        this.cardFour = cardFour;
        this.checkedText = checkedText;
        this.collapsingTitle = collapsingTitle;
        this.footerText = footerText;
        this.cardFive = cardFive;
        this.footerValue = footerValue;
        this.iconImage = iconImage;
        this.noteText = noteText;
        this.extraText = extraText;
    }

    /**
     * Returns rootFrame, the outermost view and the one a caller attaches to a parent.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootFrame;
    }
}
