/*
 * Click listener with three behaviors chosen by kind. Kind 0 asks the CaptureCoinsFragment's view
 * model to navigate to PaywallRoute.INSTANCE. Kind 1 invokes target as a Function0, and any other
 * value invokes it as a DismissAction. target is cast on every click, so its actual type must
 * match kind or the click throws ClassCastException.
 */
package app.identification;

import android.view.View;

import app.coininfo.DismissAction;


import kotlin.jvm.functions.Function0;

import reflect.KProperty;

import route.identification.PaywallRoute;

public final class DispatchClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public DispatchClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                KProperty[] delegatedProperties = CaptureCoinsFragment.delegatedProperties;
                CaptureCoinsViewModel viewModel = ((CaptureCoinsFragment) target).getViewModel();
                viewModel.navigate(PaywallRoute.INSTANCE, null, false, null);
                break;
            case 1:
                ((Function0) target).invoke();
                break;
            default:
                ((DismissAction) target).invoke();
                break;
        }
    }
}
