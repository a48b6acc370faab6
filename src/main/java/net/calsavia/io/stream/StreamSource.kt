package net.calsavia.io.stream

import net.calsavia.error.ErrorCode
import net.calsavia.io.IOException
import net.calsavia.io.readFile

/**
 * Passes itself to readFile so that read failures carry this source.
 */
internal interface StreamSource {
     val displayName: String

     fun readFailed(errorCode: ErrorCode): IOException = readFile(this, errorCode)

     fun readFailed(cause: Throwable): IOException = readFile(this, cause = cause)
}
