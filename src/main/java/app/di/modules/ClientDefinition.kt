/*
 * Koin factory that builds a ClientIml around the container's Service; the definition parameters
 * are never read, so the result depends only on the scope.
 */
package app.di.modules

import app.data.core.ClientIml
import app.data.core.service.Service
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ClientDefinition : (Scope, DefinitionParameters) -> ClientIml {

    override operator fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ClientIml = ClientIml(scope.get(Service::class, null, null))

}
