/*
 * A Koin definition written as a function object, so a module can register it where a (Scope,
 * DefinitionParameters) lambda is expected.
 */
package app.di.modules

import app.data.core.RepositoryCacheIml
import com.app.viewmodel.FeedbackViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object FeedbackViewModelDefinition : (Scope, DefinitionParameters) -> FeedbackViewModel {

    override operator fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): FeedbackViewModel {
        // Each call builds a new FeedbackViewModel around the shared RepositoryCacheIml singleton.
        return FeedbackViewModel(scope.get(RepositoryCacheIml::class, null, null))
    }

}
