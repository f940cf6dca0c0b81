/*
 * Registers the data layer as Koin singletons: one Service, plus a repository, client, store and
 * cache that each pull that same Service from the container through their own definition objects.
 */
package app.di.modules

import app.data.core.ClientIml
import app.data.core.RepositoryCacheIml
import app.data.core.RepositoryIml
import app.data.core.StoreIml
import app.data.core.service.Service
import org.koin.core.module.Module

object CoreModuleConfig : (Module) -> Unit {

    override operator fun invoke(module: Module) {
        defineModules(module)
    }

    private fun defineModules(module: Module) {

        // Service
        module.single<Service>(null, false, false, ServiceDefinition)

        // Repository
        module.single<RepositoryIml>(
            null, false, false,
            RepositoryDefinition
        )

        // Client
        module.single<ClientIml>(null, false, false, ClientDefinition)

        // Store
        module.single<StoreIml>(null, false, false, StoreDefinition)

        // Cache
        module.single<RepositoryCacheIml>(null, false, false, CacheDefinition)

    }

}
