// Stand-in for the short names of Koin's instance factories, used by the decompiled modules.
package vd

import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory

typealias a_2<T> = FactoryInstanceFactory<T>

typealias d_2<T> = SingleInstanceFactory<T>
