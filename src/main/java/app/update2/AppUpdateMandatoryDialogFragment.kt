/*
 * Shows the mandatory app-update screen as a full fragment whose presenter is created with true.
 * Only the Update now button is wired to the presenter.
 */
package app.update2

import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.features.app_update.ui.R
import coin.identifier.features.app_update.ui.databinding.FragmentAppUpdateMandatoryBinding
import app.requestkey.NavigationRoute
import base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class AppUpdateMandatoryDialogFragment : BaseFragment<AppUpdatePresenter>(R.layout.fragment_app_update_mandatory) {
    private val binding: FragmentAppUpdateMandatoryBinding by viewBinding(FragmentAppUpdateMandatoryBinding::bind)
    override val viewModel: AppUpdatePresenter by viewModel { parametersOf(true) }

    override fun setupComponents() {

    }

    override fun initViews() {

    }

    override fun loadViews() {
        binding.btUpdateNow.setOnClickListener { viewModel.onUpdateNowClicked() }
    }

    /**
     * Routes passed to this method are ignored.
     */
    override fun navigateTo(route: NavigationRoute) {

    }
}
