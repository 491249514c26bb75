/*
 * Binds a form with a text input under a ConstraintLayout root, in two shapes. The helper-text
 * constructor keeps only the root and inputField. The name-dialog constructor also fills title,
 * message and textInput. inflate always builds the name dialog through the latter, so inputField
 * and textInput then refer to the same view.
 */
package app.ui.binding4;

import android.view.View;
import android.widget.TextView;

import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;

public final class TextInputBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final TextInputEditText inputField;

    /**
     * helperText and errorText are accepted but not stored, and textInput also stays null in this
     * form.
     */
    public TextInputBinding(@NonNull ConstraintLayout rootView, @NonNull TextView helperText, @NonNull TextInputEditText inputField, @NonNull TextView errorText) {
        this.rootView = rootView;
        this.inputField = inputField;
    }

    /** The name dialog's title and message (null in the helper-text form above). */
    public TextView title;
    public TextView message;
    /** The name dialog's input: the same view as inputField. */
    public TextInputEditText textInput;

    /** The collection name dialog's form (layout dialog_fragment_coin_collection_name). */
    public TextInputBinding(@NonNull ConstraintLayout rootView, @NonNull TextView title, @NonNull TextView message, @NonNull TextInputEditText textInput) {
        this.rootView = rootView;
        this.inputField = textInput;
        this.title = title;
        this.message = message;
        this.textInput = textInput;
    }

    @NonNull
    public static TextInputBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating with a null parent drops the root's layout_ attributes, so the root's size
        // comes from whatever container later holds it.
        View root = inflater.inflate(coin.identifier.R.layout.dialog_fragment_coin_collection_name, null, false);
        // The enterNameSubtitle id fills the message slot. The explicit casts throw
        // ClassCastException if a view has another type.
        return new TextInputBinding((ConstraintLayout) root,
                (TextView) ViewBindings.findChildViewById(root, coin.identifier.R.id.title),
                (TextView) ViewBindings.findChildViewById(root, coin.identifier.R.id.enterNameSubtitle),
                (TextInputEditText) ViewBindings.findChildViewById(root, coin.identifier.R.id.textInput));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }


}
