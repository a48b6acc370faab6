package net.calsavia.io.stream

import kotlinx.io.RawSink
import kotlinx.io.RawSource

/**
 * A [RawSink] that writes bytes to the standard output of this process. This can be used to write bytes to the [System.out] [OutputStream].
 */
public val stdout: RawSink
    get() = OutputStreamBackedRawSink(System.out)

/**
 * A [RawSink] that writes bytes to the standard error of this process. This can be used to write bytes to the [System.err] [OutputStream].
 */
public val stderr: RawSink
    get() = OutputStreamBackedRawSink(System.err)

/**
 * A [RawSource] that reads bytes from the standard input of this process. This can be used to read bytes from the [System.in] [InputStream].
 */
public val stdin: RawSource
    get() = InputStreamBackedRawSource(ThisProcess("standard input"), System.`in`)
