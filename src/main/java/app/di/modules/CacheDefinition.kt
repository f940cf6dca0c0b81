/*
 * Koin factory for the repository cache: when the container needs a RepositoryCacheIml, it calls
 * this object, which wraps the Service the container already holds.
 */
package app.di.modules

import app.data.core.RepositoryCacheIml
import app.data.core.service.Service
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CacheDefinition :
    (Scope, DefinitionParameters) -> RepositoryCacheIml {

    override operator fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): RepositoryCacheIml {
        return RepositoryCacheIml(scope.get(Service::class, null, null))
    }

}
