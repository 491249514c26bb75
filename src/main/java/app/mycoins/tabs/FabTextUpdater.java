package app.mycoins.tabs;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

/**
 * Replaces the button text. textRes is a string resource id passed to setText.
 */
public final class FabTextUpdater implements Runnable {

    public final ExtendedFloatingActionButton button;

    public final int textRes;

    public FabTextUpdater(ExtendedFloatingActionButton button, int textRes) {
        this.button = button;
        this.textRes = textRes;
    }

    @Override
    public final void run() {
        // The text change sits between the show and extend calls; keep this order.
        this.button.show();
        this.button.setText(textRes);
        this.button.extend();
    }

}
