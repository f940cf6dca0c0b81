/*
 * Koin factory that creates a Service with no dependencies; the core module's other data-layer
 * definitions all resolve it.
 */
package app.di.modules

import app.data.core.service.Service
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ServiceDefinition : (Scope, DefinitionParameters) -> Service {

    override operator fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): Service = Service()

}
