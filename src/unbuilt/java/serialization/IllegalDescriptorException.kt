/*
 * A FormatException subtype that carries only a message and adds no state.
 */
package serialization

public class IllegalDescriptorException(message: String) : FormatException(message)
