/*
 * Koin factory for SearchViewModel, which receives the ClientIml singleton from the container; the
 * definition parameters are ignored.
 */
package app.di.modules

import app.data.core.ClientIml
import com.app.viewmodel.SearchViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SearchViewModelDefinition : (Scope, DefinitionParameters) -> SearchViewModel {

    override operator fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): SearchViewModel {
        return SearchViewModel(scope.get(ClientIml::class, null, null))
    }

}
