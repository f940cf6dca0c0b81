/*
 * Koin factory that gives SettingsViewModel the StoreIml resolved from the scope, so settings view
 * models share the single store registered in the core module.
 */
package app.di.modules

import app.data.core.StoreIml
import com.app.viewmodel.SettingsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SettingsViewModelDefinition : (Scope, DefinitionParameters) -> SettingsViewModel {

    override operator fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): SettingsViewModel {
        return SettingsViewModel(scope.get(StoreIml::class, null, null))
    }

}
