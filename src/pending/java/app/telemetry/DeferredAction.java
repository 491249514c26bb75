/*
 * Runnable carrying one target object and a kind code; run performs the single action tied to that
 * kind. The actions are: notify a Graph request callback, call into a surface request, focus a
 * text field, or install link handling on a chat bot message. Kind 3 and any other value take the
 * last branch.
 */
package app.telemetry;

import android.text.method.LinkMovementMethod;

import androidx.camera.core.SurfaceRequest;

import com.google.android.material.textfield.TextInputEditText;

import links.DelegatingMovementMethod;

import ui.chatbot.adapter.ChatMessageAdapter;

public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredAction(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    /**
     * Always builds kind 0 around the given callback.
     */
    public DeferredAction(com.facebook.GraphRequest.Callback callback, long current, long max) {
        this.kind = 0;
        this.target = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            // Kind 0 needs the target to also be an OnProgressCallback, otherwise the cast throws
            // ClassCastException.
            case 0:
                ((com.facebook.GraphRequest.OnProgressCallback) ((com.facebook.GraphRequest.Callback) this.target)).a();
                return;
            case 1:
                ((SurfaceRequest) this.target).c();
                return;
            case 2:
                TextInputEditText textInputEditText = (TextInputEditText) this.target;
                textInputEditText.requestFocus();
                return;
            // Wraps the platform LinkMovementMethod in DelegatingMovementMethod before setting it
            // on the message text view.
            default:
                ((ChatMessageAdapter.BotMessageViewHolder) this.target).binding.messageText.setMovementMethod(new DelegatingMovementMethod(LinkMovementMethod.getInstance()));
                return;
        }
    }
}
