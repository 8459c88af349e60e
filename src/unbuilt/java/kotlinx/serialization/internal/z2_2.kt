/*
 * Serializes UShort values as an inline wrapper over a Short and reuses the Short serializer for
 * the underlying encoding.
 */
package kotlinx.serialization.internal

import kotlin.UShort
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object z2_2 : KSerializer<UShort> {
    override val descriptor: SerialDescriptor =
        q0_2.a(
            "kotlin.UShort",
            Short.serializer()
        )

    override fun deserialize(decoder: Decoder): UShort =
        decoder.decodeInline(descriptor).decodeShort().toUShort()

    /**
     * toShort keeps the bits, so 65535 is written as -1, and toUShort turns it back into 65535 on
     * decode.
     */
    override fun serialize(encoder: Encoder, value: UShort)  =
        encoder.encodeInline(descriptor).encodeShort(value.toShort())
}
