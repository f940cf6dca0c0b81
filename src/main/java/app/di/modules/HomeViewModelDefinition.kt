package app.di.modules

import app.data.core.RepositoryCacheIml
import com.app.viewmodel.FeedbackViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object HomeViewModelDefinition : (Scope, DefinitionParameters) -> FeedbackViewModel {

    override operator fun invoke(
        viewModel: Scope,
        parameters: DefinitionParameters
    ): FeedbackViewModel {
        // Each call builds a new FeedbackViewModel around the shared RepositoryCacheIml singleton.
        return FeedbackViewModel(viewModel.get(RepositoryCacheIml::class, null, null))
    }

}
