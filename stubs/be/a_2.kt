// Stand-in for the short name of Koin's Scope, used by the decompiled modules.
package be

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import kotlin.reflect.KClass

class a_2(val scope: Scope) {
    fun <T : Any> e(clazz: KClass<T>, qualifier: Qualifier?, parameters: (() -> ParametersHolder)?): T =
        scope.get(clazz, qualifier, parameters)
}
