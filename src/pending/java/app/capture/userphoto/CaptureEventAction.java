/*
 * Callback that, when invoked, tells the fragment's view model that capture has finished. It wraps
 * the file of the pending CapturePhoto state in a CaptureFinished state and returns Unit.
 */
package app.capture.userphoto;

import kotlin.reflect.KProperty;

import app.camera.state.CaptureState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CaptureEventAction implements Function0 {
    public CaptureEventAction(CaptureUserPhotoFragment captureUserPhotoFragmentVar, CaptureState captureState) {
        this.viewModel = captureUserPhotoFragmentVar;
        this.event = captureState;
    }

    @Override
    public final Object invoke() {
        // Reading the delegated properties array has no effect of its own
        KProperty<Object>[] delegatedProperties = CaptureUserPhotoFragment.propertyDelegates;
        // The cast requires event to be a CapturePhoto; any other CaptureState throws
        // ClassCastException.
        this.viewModel.getViewModel3().onCaptureStateChanged(new CaptureState.CaptureFinished(((CaptureState.CapturePhoto) this.event).file));
        return Unit.INSTANCE;
    }

    public final CaptureUserPhotoFragment viewModel;
    public final CaptureState event;
}
