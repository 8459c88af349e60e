// Stand-in for the short name of Koin's ParametersHolder, used by the decompiled modules.
package yd

typealias a_2 = org.koin.core.parameter.ParametersHolder
