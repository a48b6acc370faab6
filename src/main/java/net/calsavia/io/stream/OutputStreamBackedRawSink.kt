/*
 * Adapts an OutputStream to the RawSink contract: write hands the source buffer's head segments
 * straight to the stream, one segment per pass, until byteCount bytes are consumed. Close closes
 * the stream.
 */
package net.calsavia.io.stream

import java.io.EOFException
import java.io.OutputStream
import kotlin.math.min
import kotlinx.io.Buffer
import kotlinx.io.RawSink
import kotlinx.io.UnsafeIoApi
import kotlinx.io.unsafe.UnsafeBufferOperations

/**
 * Exposes an [OutputStream] as a [RawSink].
 */
@OptIn(UnsafeIoApi::class)
internal class OutputStreamBackedRawSink(
    private val outputStream: OutputStream,
) : RawSink {

    override fun write(source: Buffer, byteCount: Long) {
        var remaining = byteCount
        while (remaining > 0) {
            // Writes the readable bytes of the source's head segment directly to the stream
            val read = UnsafeBufferOperations.readFromHead(source) { data, startIndex, endIndex ->
                val max = min(remaining, Int.MAX_VALUE.toLong()).toInt()
                // Writes at most one segment per pass; with remaining 10 and 8 readable head
                // bytes, this pass writes 8 and the next writes 2.
                val count = min(max, endIndex - startIndex)
                outputStream.write(data, startIndex, count)
                count
            }
            // A pass that consumes nothing ends the write instead of looping forever.
            if (read == 0) {
                throw EOFException()
            }
            remaining -= read
        }
    }

    override fun flush() {
        // Intentionally does nothing
    }

    override fun close() {
        outputStream.close()
    }
}
