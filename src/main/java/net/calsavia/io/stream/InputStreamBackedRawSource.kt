package net.calsavia.io.stream

import java.io.InputStream
import kotlin.math.max
import kotlin.math.min
import kotlinx.io.Buffer
import kotlinx.io.RawSource
import kotlinx.io.UnsafeIoApi
import kotlinx.io.unsafe.UnsafeBufferOperations

/**
 * Exposes an [InputStream] as a [RawSource].
 */
@OptIn(UnsafeIoApi::class)
internal class InputStreamBackedRawSource(
    private val streamSource: StreamSource,
    private val inputStream: InputStream,
) : RawSource {

    override fun readAtMostTo(sink: Buffer, byteCount: Long): Long {
        // A request for no bytes reads nothing, which is not the end of the stream
        if (byteCount == 0L) return 0L
        // InputStream.read takes an Int count, so requests above Int.MAX_VALUE are clamped; the
        // segment size bounds the read further anyway.
        val requested = if (byteCount > Int.MAX_VALUE) {
            Int.MAX_VALUE
        } else {
            byteCount.toInt()
        }
        // Reads directly into the free space of the sink's tail segment
        val read = UnsafeBufferOperations.writeToTail(sink, 1) { buffer, offset, endIndex ->
            val count = min(requested, endIndex - offset)
            val nread = try {
                inputStream.read(buffer, offset, count)
            } catch (e: Exception) {
                // Any failure from the stream is rethrown as the IOException built by the stream
                // source.
                throw streamSource.readFailed(e)
            }
            // read returns -1 at end of stream, but writeToTail needs the count of bytes written,
            // so -1 becomes 0.
            max(nread, 0)
        }
        // No bytes written is reported to the caller as end of stream.
        return if (read == 0) {
            -1
        } else {
            read.toLong()
        }
    }

    override fun close() {
        inputStream.close()
    }
}
