/*
 * Koin factory that builds StoreIml on the shared Service; the definition parameters are not read,
 * so the store depends only on the container.
 */
package app.di.modules

import app.data.core.StoreIml
import app.data.core.service.Service
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object StoreDefinition : (Scope, DefinitionParameters) -> StoreIml {

    override operator fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): StoreIml {
        return StoreIml(scope.get(Service::class, null, null))
    }

}
