package net.calsavia.io

import net.calsavia.error.ErrorCode
import net.calsavia.io.stream.StreamSource

/**
 * An I/O failure that carries its [errorCode] and a message naming the source it happened on.
 * It is a [kotlinx.io.IOException], so sources and sinks that throw it keep their contract.
 */
public class IOException(
    public val errorCode: ErrorCode,
    message: String,
    cause: Throwable? = null,
) : kotlinx.io.IOException(message, cause)

/**
 * Builds the [IOException] for a failed read of [source], with [errorCode] and the failure's
 * [cause], if any.
 */
internal fun readFailure(
    source: StreamSource,
    errorCode: ErrorCode = ErrorCode.READ_FAILED,
    cause: Throwable? = null,
): IOException = IOException(errorCode, "Failed to read ${source.displayName}", cause)
