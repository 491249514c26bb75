package app.ui.binding4;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import coin.identifier.core.ui.view.TitleBarView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.ui.binding3.ActionBarLayoutBinding;

/**
 * Holds the edit form's views plus one nested binding; all twenty-two fields are final.
 */
public final class EditCollectionBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final MaterialButton saveButton;
    @NonNull
    public final FrameLayout contentContainer;
    @NonNull
    public final AppCompatImageView backIcon;
    @NonNull
    public final AppCompatImageView deleteIcon;
    /**
     * A nested binding rather than a view; reach its views through it.
     */
    @NonNull
    public final ActionBarLayoutBinding includedBar;
    @NonNull
    public final ScrollView formScroll;
    @NonNull
    public final TitleBarView titleBar;
    @NonNull
    public final TextView nameLabel;
    @NonNull
    public final MaterialCardView nameCard;
    @NonNull
    public final TextView descriptionLabel;
    @NonNull
    public final MaterialCardView descriptionCard;
    @NonNull
    public final TextView tagsLabel;
    @NonNull
    public final MaterialCardView tagsCard;
    /**
     * nameInput has a matching TextInputLayout in nameLayout; descriptionInput and tagsInput have
     * none here.
     */
    @NonNull
    public final TextInputEditText nameInput;
    @NonNull
    public final TextInputLayout nameLayout;
    @NonNull
    public final TextInputEditText descriptionInput;
    @NonNull
    public final TextInputEditText tagsInput;
    @NonNull
    public final TextView footerText;
    @NonNull
    public final RecyclerView tagList;
    @NonNull
    public final TextView countText;
    @NonNull
    public final MaterialCardView footerCard;

    /**
     * Arguments bind by position; many share a type (two icons, four cards, five texts, three
     * inputs), so a swap still compiles.
     */
    public EditCollectionBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton saveButton, @NonNull FrameLayout contentContainer, @NonNull AppCompatImageView backIcon, @NonNull AppCompatImageView deleteIcon, @NonNull ActionBarLayoutBinding includedBar, @NonNull ScrollView formScroll, @NonNull TitleBarView titleBar, @NonNull TextView nameLabel, @NonNull MaterialCardView nameCard, @NonNull TextView descriptionLabel, @NonNull MaterialCardView descriptionCard, @NonNull TextView tagsLabel, @NonNull MaterialCardView tagsCard, @NonNull TextInputEditText nameInput, @NonNull TextInputLayout nameLayout, @NonNull TextInputEditText descriptionInput, @NonNull TextInputEditText tagsInput, @NonNull TextView footerText, @NonNull RecyclerView tagList, @NonNull TextView countText, @NonNull MaterialCardView footerCard) {
        this.rootView = rootView;
        this.saveButton = saveButton;
        this.contentContainer = contentContainer;
        // backIcon and deleteIcon share a type; their order in the call decides which field gets
        // which view.
        this.backIcon = backIcon;
        this.deleteIcon = deleteIcon;
        this.includedBar = includedBar;
        this.formScroll = formScroll;
        this.titleBar = titleBar;
        this.nameLabel = nameLabel;
        this.nameCard = nameCard;
        this.descriptionLabel = descriptionLabel;
        this.descriptionCard = descriptionCard;
        this.tagsLabel = tagsLabel;
        this.tagsCard = tagsCard;
        this.nameInput = nameInput;
        this.nameLayout = nameLayout;
        this.descriptionInput = descriptionInput;
        this.tagsInput = tagsInput;
        this.footerText = footerText;
        this.tagList = tagList;
        this.countText = countText;
        this.footerCard = footerCard;
    }

    /**
     * Returns rootView, not contentContainer or formScroll.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }


}
