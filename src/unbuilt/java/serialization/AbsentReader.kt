package serialization

import descriptors.SerialDescriptor
import kotlinx.serialization.internal.ElementMarker

class AbsentReader(descriptor: SerialDescriptor) {
    var isAbsent: Boolean = false
        private set

    private val helper = ElementMarker(descriptor, ::readIfAbsent)

    fun readElement(i: Int) {
        helper.mark(i)
    }

    fun elementIndex() = helper.nextUnmarkedIndex()

    // A required element whose descriptor is nullable can be read as null when absent.
    private fun readIfAbsent(descriptor: SerialDescriptor, index: Int): Boolean {
        // Also sets isAbsent, so it reflects only the most recently checked element and is true
        // only for a required nullable one.
        return (!descriptor.isElementOptional(index) && descriptor.getElementDescriptor(index).isNullable).also { isAbsent = it }
    }
}
