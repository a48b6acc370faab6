/*
 * Each test puts a byte-array stream in place of one of this process's standard streams, calls
 * stdin, stdout or stderr, and checks the bytes or failure that come back. Every replacement is
 * set before the stream is used. Fields taken at construction hold the process's own streams, and
 * restoreStreams puts them back after each test.
 */
package net.calsavia.io.stream

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.PrintStream
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertContains
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertSame
import kotlinx.io.Buffer
import kotlinx.io.buffered
import kotlinx.io.readByteArray
import net.calsavia.error.ErrorCode
import net.calsavia.io.IOException

/**
 * Runs the three standard streams of [ProcessIo.kt] over byte arrays put in place of this
 * process's own.
 */
class ProcessIoTest {
    /**
     * Taken before any test swaps a stream, so these are the process's own streams.
     */
    private val systemIn = System.`in`
    private val systemOut = System.out
    private val systemErr = System.err

    /**
     * Runs after every test, so a swapped stream does not reach later tests or the runner's
     * output.
     */
    @AfterTest
    fun restoreStreams() {
        System.setIn(systemIn)
        System.setOut(systemOut)
        System.setErr(systemErr)
    }

    @Test
    fun stdoutWritesMoreThanOneSegmentWholeAndInOrder() {
        val written = ByteArrayOutputStream()
        System.setOut(PrintStream(written))
        // Three segments and a part of a fourth
        val bytes = ByteArray(30_000) { it.toByte() }
        // The count is the whole buffer, so all 30,000 bytes must arrive, in order.
        stdout.write(Buffer().apply { write(bytes) }, bytes.size.toLong())
        assertContentEquals(bytes, written.toByteArray())
    }

    @Test
    fun stderrWritesBytes() {
        val written = ByteArrayOutputStream()
        System.setErr(PrintStream(written))
        stderr.write(Buffer().apply { write("error\n".encodeToByteArray()) }, 6)
        assertEquals("error\n", written.toString())
    }

    @Test
    fun stdinReadsUntilEndOfStream() {
        System.setIn(ByteArrayInputStream("a\nb\n".encodeToByteArray()))
        // A request for no bytes is not the end of the stream
        assertEquals(0, stdin.readAtMostTo(Buffer(), 0))
        assertEquals("a\nb\n", stdin.buffered().readByteArray().decodeToString())
    }

    @Test
    fun stdinClampsRequestAboveIntMaxValue() {
        System.setIn(ByteArrayInputStream(byteArrayOf(1, 2, 3)))
        val source = stdin
        val sink = Buffer()
        // Long.MAX_VALUE is beyond Int range, yet the call returns only the 3 bytes there are; the
        // next returns -1 for end of stream.
        assertEquals(3, source.readAtMostTo(sink, Long.MAX_VALUE))
        assertEquals(-1, source.readAtMostTo(sink, Long.MAX_VALUE))
        assertContentEquals(byteArrayOf(1, 2, 3), sink.readByteArray())
    }

    @Test
    fun stdinFailureNamesStandardInput() {
        val failure = java.io.IOException("broken pipe")
        System.setIn(object : InputStream() {
            // Every read fails, so the first read on stdin surfaces this exact exception as the
            // cause.
            override fun read(): Int = throw failure
        })
        val e = assertFailsWith<IOException> { stdin.readAtMostTo(Buffer(), 1) }
        assertEquals(ErrorCode.READ_FAILED, e.errorCode)
        assertContains(e.message!!, "standard input")
        assertSame(failure, e.cause)
    }
}
