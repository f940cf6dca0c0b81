/*
 * Builds the view model and core Koin modules from their config objects and gathers both into one
 * list for startup.
 */
package app.di.modules

import org.koin.core.module.Module
import org.koin.dsl.module

val viewModelModule: Module = module(false, false, ViewModelModuleConfig)

val coreModule: Module = module(false, false, CoreModuleConfig)

/**
 * Aggregates all application Koin modules.
 */
val modules: List<Module> =
    listOf(viewModelModule, coreModule)
