/*
 * Holds the views of the coin user-data screen under a ConstraintLayout root. These include a
 * title bar, a scroll container, obverse and reverse images, fields for name, market value, year,
 * grade, acquire date and note, three cards, a description label, a footer text, a photos label,
 * the RecyclerView tagList, a bottom panel with the save button, and a loading layout. bind looks
 * up twenty-one ids in declaration order. It uses the first twenty as found and wraps the last
 * with LoadingLayoutBinding.bind. It builds the binding only when every lookup succeeds; otherwise
 * the first absent id ends in a NullPointerException that names it.
 */
package coin.identifier.features.collections.ui.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.databinding.LoadingLayoutBinding;
import coin.identifier.core.ui.view.TitleBarView;
import coin.identifier.features.collections.ui.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for the layout fragment_coin_user_data: the views it holds, found by id in bind().
 */
public final class FragmentCoinUserDataBinding implements ViewBinding {
    /**
     * Typed as ConstraintLayout; only the final cast in bind enforces this.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TitleBarView titleBar;

    @NonNull
    public final ScrollView scrollContainer;

    @NonNull
    public final AppCompatImageView imageCoinObverse;

    @NonNull
    public final AppCompatImageView imageCoinReverse;

    /**
     * userNameInput, userMarketValueInput and userNoteInput are TextInputEditText. userYearInput,
     * userGradeInput and userAcquireDateInput are declared as plain TextView despite their names,
     * so code using them gets only TextView methods.
     */
    @NonNull
    public final TextInputEditText userNameInput;

    /**
     * nameLayout is looked up by its own id, separately from userNameInput, and not as that
     * input's parent.
     */
    @NonNull
    public final TextInputLayout nameLayout;

    @NonNull
    public final TextInputEditText userMarketValueInput;

    @NonNull
    public final MaterialCardView descriptionCard;

    @NonNull
    public final TextView descriptionLabel;

    @NonNull
    public final MaterialCardView yearCard;

    @NonNull
    public final TextView userYearInput;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final TextView userGradeInput;

    @NonNull
    public final MaterialCardView nameCard;

    @NonNull
    public final TextView userAcquireDateInput;

    @NonNull
    public final TextInputEditText userNoteInput;

    @NonNull
    public final TextView userPhotosLabel;

    /**
     * tagList is a RecyclerView. This binding only finds it and sets no adapter or layout manager.
     */
    @NonNull
    public final RecyclerView tagList;

    @NonNull
    public final FrameLayout bottomPanel;

    @NonNull
    public final MaterialButton saveButton;

    /**
     * Unlike the other fields, this is a nested binding rather than a view. It is built from the
     * view found under R.id.footerCard.
     */
    @NonNull
    public final LoadingLayoutBinding footerCard;

    /**
     * Stores the twenty-two arguments in parameter order. bind's call uses the same order, so
     * adding a view means changing the fields, this signature and that call together.
     */
    public FragmentCoinUserDataBinding(@NonNull ConstraintLayout rootView, @NonNull TitleBarView titleBar, @NonNull ScrollView scrollContainer, @NonNull AppCompatImageView imageCoinObverse, @NonNull AppCompatImageView imageCoinReverse, @NonNull TextInputEditText userNameInput, @NonNull TextInputLayout nameLayout, @NonNull TextInputEditText userMarketValueInput, @NonNull MaterialCardView descriptionCard, @NonNull TextView descriptionLabel, @NonNull MaterialCardView yearCard, @NonNull TextView userYearInput, @NonNull TextView footerText, @NonNull TextView userGradeInput, @NonNull MaterialCardView nameCard, @NonNull TextView userAcquireDateInput, @NonNull TextInputEditText userNoteInput, @NonNull TextView userPhotosLabel, @NonNull RecyclerView tagList, @NonNull FrameLayout bottomPanel, @NonNull MaterialButton saveButton, @NonNull LoadingLayoutBinding footerCard) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.scrollContainer = scrollContainer;
        this.imageCoinObverse = imageCoinObverse;
        this.imageCoinReverse = imageCoinReverse;
        this.userNameInput = userNameInput;
        this.nameLayout = nameLayout;
        this.userMarketValueInput = userMarketValueInput;
        this.descriptionCard = descriptionCard;
        this.descriptionLabel = descriptionLabel;
        this.yearCard = yearCard;
        this.userYearInput = userYearInput;
        this.footerText = footerText;
        this.userGradeInput = userGradeInput;
        this.nameCard = nameCard;
        this.userAcquireDateInput = userAcquireDateInput;
        this.userNoteInput = userNoteInput;
        this.userPhotosLabel = userPhotosLabel;
        this.tagList = tagList;
        this.bottomPanel = bottomPanel;
        this.saveButton = saveButton;
        this.footerCard = footerCard;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * rootView must be a ViewGroup whose descendants hold all twenty-one ids, and it must itself
     * be a ConstraintLayout. Otherwise a NullPointerException or a ClassCastException follows.
     */
    @NonNull
    public static FragmentCoinUserDataBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        missingId: {
            id = R.id.titleBar;
            // Each lookup searches rootView's children one after another with findViewById and
            // returns the first match. A duplicate id inside an earlier child therefore shadows
            // one in a later child.
            TitleBarView titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            id = R.id.scrollContainer;
            ScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
            if (scrollContainer == null) {
                break missingId;
            }
            id = R.id.imageCoinObverse;
            AppCompatImageView imageCoinObverse = ViewBindings.findChildViewById(rootView, id);
            if (imageCoinObverse == null) {
                break missingId;
            }
            id = R.id.imageCoinReverse;
            AppCompatImageView imageCoinReverse = ViewBindings.findChildViewById(rootView, id);
            if (imageCoinReverse == null) {
                break missingId;
            }
            id = R.id.userNameInput;
            // The declared type is applied as a cast at this assignment. A view of another class
            // under the id throws ClassCastException, which the break path never handles.
            TextInputEditText userNameInput = ViewBindings.findChildViewById(rootView, id);
            if (userNameInput == null) {
                break missingId;
            }
            id = R.id.nameLayout;
            TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
            if (nameLayout == null) {
                break missingId;
            }
            id = R.id.userMarketValueInput;
            TextInputEditText userMarketValueInput = ViewBindings.findChildViewById(rootView, id);
            if (userMarketValueInput == null) {
                break missingId;
            }
            id = R.id.descriptionCard;
            MaterialCardView descriptionCard = ViewBindings.findChildViewById(rootView, id);
            if (descriptionCard == null) {
                break missingId;
            }
            id = R.id.descriptionLabel;
            TextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
            if (descriptionLabel == null) {
                break missingId;
            }
            id = R.id.yearCard;
            MaterialCardView yearCard = ViewBindings.findChildViewById(rootView, id);
            if (yearCard == null) {
                break missingId;
            }
            id = R.id.userYearInput;
            // Looked up as TextView, so the layout may use any TextView subclass here, including
            // an EditText, and the lookup still succeeds.
            TextView userYearInput = ViewBindings.findChildViewById(rootView, id);
            if (userYearInput == null) {
                break missingId;
            }
            id = R.id.footerText;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }
            id = R.id.userGradeInput;
            TextView userGradeInput = ViewBindings.findChildViewById(rootView, id);
            if (userGradeInput == null) {
                break missingId;
            }
            id = R.id.nameCard;
            MaterialCardView nameCard = ViewBindings.findChildViewById(rootView, id);
            if (nameCard == null) {
                break missingId;
            }
            id = R.id.userAcquireDateInput;
            TextView userAcquireDateInput = ViewBindings.findChildViewById(rootView, id);
            if (userAcquireDateInput == null) {
                break missingId;
            }
            id = R.id.userNoteInput;
            TextInputEditText userNoteInput = ViewBindings.findChildViewById(rootView, id);
            if (userNoteInput == null) {
                break missingId;
            }
            id = R.id.userPhotosLabel;
            TextView userPhotosLabel = ViewBindings.findChildViewById(rootView, id);
            if (userPhotosLabel == null) {
                break missingId;
            }
            id = R.id.tagList;
            RecyclerView tagList = ViewBindings.findChildViewById(rootView, id);
            if (tagList == null) {
                break missingId;
            }
            id = R.id.bottomPanel;
            FrameLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
            if (bottomPanel == null) {
                break missingId;
            }
            id = R.id.saveButton;
            MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }
            id = R.id.footerCard;
            // Found as a plain View, so any view class passes this step; only the null check
            // applies.
            View footerCardView = ViewBindings.findChildViewById(rootView, id);
            if (footerCardView == null) {
                break missingId;
            }
            // LoadingLayoutBinding.bind runs inside the block, so anything it throws propagates as
            // it is rather than through the missing-id message below.
            LoadingLayoutBinding footerCard = LoadingLayoutBinding.bind(footerCardView);

            // Reached only when all twenty-one lookups succeeded and footerCard was bound. The
            // cast of rootView happens here, last.
            return new FragmentCoinUserDataBinding((ConstraintLayout) rootView, titleBar, scrollContainer, imageCoinObverse, imageCoinReverse, userNameInput, nameLayout, userMarketValueInput, descriptionCard, descriptionLabel, yearCard, userYearInput, footerText, userGradeInput, nameCard, userAcquireDateInput, userNoteInput, userPhotosLabel, tagList, bottomPanel, saveButton, footerCard);
        }
        // If, say, userNoteInput and saveButton are both absent, id still holds
        // R.id.userNoteInput, so only that name appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
