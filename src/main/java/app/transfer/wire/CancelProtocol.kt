/*
 * Frames messages on the transfer socket. Each packet is one type byte, then a four-byte
 * big-endian length from DataOutputStream.writeInt, then that many payload bytes, and every write
 * is flushed at once. Strings travel as UTF-8. A sync packet opens each connection, and
 * isValidSync checks that both its type and its text match.
 */
package app.transfer.wire

import java.io.DataInputStream
import java.io.DataOutputStream

/**
 * Packet framing of the Wi-Fi transfer: a type byte, the payload length as an int, then the payload.
 * Types: 1 header, 2 data, 3 complete, 4 error, 5 ack, 6 cancel, 7 sync.
 */
object CancelProtocol {

    private const val SYNC = "SYNC"

    class Packet(val type: Byte, private val data: ByteArray) {
        fun payload(): ByteArray = data
    }

    fun writePacket(output: DataOutputStream, type: Byte, message: String) {
        val bytes = message.toByteArray(Charsets.UTF_8)
        writePacket(output, type, bytes, bytes.size)
    }

    /**
     * Only the first length bytes of data are sent, so a reused buffer is framed correctly. For
     * example, a final read of 3,000 bytes sends length 3000 even if the buffer is larger.
     */
    fun writePacket(output: DataOutputStream, type: Byte, data: ByteArray, length: Int) {
        output.writeByte(type.toInt())
        output.writeInt(length)
        output.write(data, 0, length)
        output.flush()
    }

    fun readPacket(input: DataInputStream): Packet {
        val type = input.readByte()
        // readFully blocks until the whole payload has arrived, or throws EOFException if the
        // stream ends first.
        val data = ByteArray(input.readInt())
        input.readFully(data)
        return Packet(type, data)
    }

    fun readString(packet: Packet): String = String(packet.payload(), Charsets.UTF_8)

    fun writeSync(output: DataOutputStream) {
        writePacket(output, 7.toByte(), SYNC)
    }

    fun isValidSync(packet: Packet): Boolean = packet.type == 7.toByte() && readString(packet) == SYNC

    fun writeMessage(output: DataOutputStream, type: Byte, message: String) {
        writePacket(output, type, message)
    }

    fun readMessage(input: DataInputStream): Packet = readPacket(input)
}
