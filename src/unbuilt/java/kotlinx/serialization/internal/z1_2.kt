/*
 * Array descriptor named after its primitive, so kotlin.Int becomes kotlin.IntArray.
 */
package kotlinx.serialization.internal

import kotlinx.serialization.descriptors.SerialDescriptor

internal class z1_2(primitive: SerialDescriptor) :
    b1_2(primitive) {
    override val serialName: String = "${primitive.serialName}Array"
}
