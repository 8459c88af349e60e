/*
 * Collection descriptor whose serial name is always kotlin.collections.LinkedHashSet, whatever the
 * element descriptor.
 */
package kotlinx.serialization.internal

import kotlinx.serialization.descriptors.SerialDescriptor

internal class z0_2(elementDesc: SerialDescriptor) :
    b1_2(elementDesc) {
    override val serialName: String = "kotlin.collections.LinkedHashSet"
}
