package net.calsavia.io.stream

import net.calsavia.error.ErrorCode
import net.calsavia.io.IOException
import net.calsavia.io.readFailure

/**
 * Passes itself to readFailure so that read failures carry this source.
 */
internal interface StreamSource {
     val displayName: String

     fun readFailed(errorCode: ErrorCode): IOException = readFailure(this, errorCode)

     fun readFailed(cause: Throwable): IOException = readFailure(this, cause = cause)
}
