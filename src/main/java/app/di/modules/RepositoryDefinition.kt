/*
 * Koin factory that wraps the container's Service in a new RepositoryIml; CoreModuleConfig
 * registers it as single, so the container keeps and reuses one instance.
 */
package app.di.modules

import app.data.core.RepositoryIml
import app.data.core.service.Service
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RepositoryDefinition : (Scope, DefinitionParameters) -> RepositoryIml {

    override operator fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): RepositoryIml {
        return RepositoryIml(
            scope.get(Service::class, null, null)
        )
    }

}
