/*
 * Registers the screen view models with Koin's Android view model DSL, each built by its own
 * definition object that pulls data-layer dependencies registered by the core module.
 */
package app.di.modules

import com.app.viewmodel.DetailViewModel
import com.app.viewmodel.FeedbackViewModel
import com.app.viewmodel.SearchViewModel
import com.app.viewmodel.SettingsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

object ViewModelModuleConfig : (Module) -> Unit {

    override operator fun invoke(module: Module) {
        defineModules(module)
    }

    private fun defineModules(module: Module) {

        // No qualifier is used; the view model DSL ties each instance to its owner's ViewModel
        // lifecycle instead of keeping one for the whole container.
        module.viewModel<FeedbackViewModel>(null, false, FeedbackViewModelDefinition)

        module.viewModel<DetailViewModel>(null, false, DetailViewModelDefinition)

        module.viewModel<SearchViewModel>(null, false, SearchViewModelDefinition)

        module.viewModel<SettingsViewModel>(null, false, SettingsViewModelDefinition)

    }

}
