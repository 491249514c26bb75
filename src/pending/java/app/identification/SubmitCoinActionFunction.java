/*
 * Function0 that, when invoked, casts the stored CaptureState to CapturePhoto and passes a
 * CaptureFinished carrying that photo's file to the view model's handleCaptureState. The field
 * named viewModel holds the fragment, and any state other than CapturePhoto throws
 * ClassCastException.
 */
package app.identification;

import app.camera.state.CaptureState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import reflect.KProperty;

public final class SubmitCoinActionFunction implements Function0 {
    public SubmitCoinActionFunction(CaptureCoinsFragment captureCoinsFragment, CaptureState captureState) {
        this.viewModel = captureCoinsFragment;
        this.action = captureState;
    }

    @Override
    public final Object invoke() {
        KProperty[] delegatedProperties = CaptureCoinsFragment.delegatedProperties;
        this.viewModel.getViewModel().handleCaptureState(new CaptureState.CaptureFinished(((CaptureState.CapturePhoto) this.action).file));
        return Unit.INSTANCE;
    }

    public final CaptureCoinsFragment viewModel;
    public final CaptureState action;
}
