package net.calsavia.io.stream.example

import kotlinx.io.buffered
import kotlinx.io.writeString
import net.calsavia.io.stream.stderr
import net.calsavia.io.stream.stdin
import net.calsavia.io.stream.stdout

/**
 * Copies standard input to standard output, then says on standard error how many bytes it copied.
 */
public fun main() {
    val copied = stdin.buffered().transferTo(stdout)
    // Flushed rather than closed: under exec:java the streams belong to Maven's own process.
    stderr.buffered().apply {
        writeString("copied $copied bytes\n")
        flush()
    }
}
