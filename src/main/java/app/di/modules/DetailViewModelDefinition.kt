/*
 * Koin factory for DetailViewModel that passes in the RepositoryIml resolved from the current
 * scope with no qualifier or parameters; the given DefinitionParameters are unused.
 */
package app.di.modules

import app.data.core.RepositoryIml
import com.app.viewmodel.DetailViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DetailViewModelDefinition : (Scope, DefinitionParameters) -> DetailViewModel {

    override operator fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): DetailViewModel {
        return DetailViewModel(scope.get(RepositoryIml::class, null, null))
    }

}
