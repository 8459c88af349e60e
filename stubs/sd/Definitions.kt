// Stand-in for the short names of Koin's definition types, used by the decompiled modules:
// a_2 builds a real BeanDefinition, d_2 is Koin's Kind, e_2 its KoinDefinition.
package sd

import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.InstanceFactory
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

typealias d_2 = Kind

fun <T> a_2(
    scopeQualifier: Qualifier,
    primaryType: KClass<*>,
    qualifier: Qualifier?,
    definition: (be.a_2, yd.a_2) -> T,
    kind: Kind,
    secondaryTypes: List<KClass<*>>
): BeanDefinition<T> =
    BeanDefinition(scopeQualifier, primaryType, qualifier, { params -> definition(be.a_2(this), params) }, kind, secondaryTypes)

fun <T> e_2(module: xd.a_2, factory: InstanceFactory<T>): KoinDefinition<T> = KoinDefinition(module.module, factory)
