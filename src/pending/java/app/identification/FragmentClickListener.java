/*
 * Click listener for three fragment types, selected by kind. Kind 0 sets a CaptureCoinsFragment's
 * processingState to false and its captureMode to a CircleMaskAutoCrop built with true, then
 * launches ApplyCaptureModeCoroutine with that same mode object. Kind 1 works on a
 * MaterialDatePicker. Any other kind records a DELETE analytics event and then sends
 * CollectionAction.DELETE to the CoinCollectionViewModel.
 */
package app.identification;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelKt;

import coin.collection.ui.CoinCollectionFragment;
import coin.collection.ui.CoinCollectionViewModel;
import coin.collection.ui.CollectionAction;
import coin.identifier.features.collections.ui.analytic.ICoinCollectionAnalyticEventTracker;

import com.google.android.material.datepicker.MaterialDatePicker;

import flow.MutableStateFlow;

import jobs.AsyncBuilder;

import reflect.KProperty;

public final class FragmentClickListener implements View.OnClickListener {

    public final int kind;
    public final Fragment fragment;

    public FragmentClickListener(Fragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                KProperty[] delegatedProperties = CaptureCoinsFragment.delegatedProperties;
                CaptureCoinsFragment captureFragment = (CaptureCoinsFragment) fragment;
                CaptureCoinsViewModel viewModel = captureFragment.getViewModel();
                Boolean falseValue = Boolean.FALSE;
                MutableStateFlow mutableStateFlow = viewModel.processingState;
                // processingState is reset before the mode changes, so observers never see the new
                // mode while processing is still true.
                mutableStateFlow.updateState(null, falseValue);
                CaptureCoinsViewModel modeViewModel = captureFragment.getViewModel();
                CaptureModeOption.CircleMaskAutoCrop mode = new CaptureModeOption.CircleMaskAutoCrop(true);
                MutableStateFlow modeFlow = modeViewModel.captureMode;
                // The mode is published to the state flow before the coroutine is launched, so
                // observers see it even before ApplyCaptureModeCoroutine runs.
                modeFlow.updateState(null, mode);
                AsyncBuilder.launch(ViewModelKt.getViewModelScope(modeViewModel), null, null, new ApplyCaptureModeCoroutine(modeViewModel, mode, null), 3);
                break;
            case 1:
                MaterialDatePicker datePicker = (MaterialDatePicker) fragment;
                datePicker.J.setEnabled(datePicker.p().O0());
                datePicker.H.toggle();
                // w alternates: 1 becomes 0, and any other value, 0 included, becomes 1.
                datePicker.w = datePicker.w == 1 ? 0 : 1;
                datePicker.t(datePicker.H);
                datePicker.s();
                break;
            default:
                KProperty[] delegatedProperties2 = CoinCollectionFragment.delegatedProperties;
                CoinCollectionViewModel collectionViewModel = ((CoinCollectionFragment) fragment).getViewModel();
                // The event is tracked before the action is handled, so it is recorded even if
                // handleAction throws.
                collectionViewModel.analyticEventTracker.trackChangeCollection(ICoinCollectionAnalyticEventTracker.ChangeCollectionAction.DELETE);
                collectionViewModel.handleAction(CollectionAction.DELETE);
                break;
        }
    }
}
