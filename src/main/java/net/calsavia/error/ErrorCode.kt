package net.calsavia.error

/**
 * Why an operation failed.
 */
public enum class ErrorCode {
    /**
     * Bytes could not be read from a source.
     */
    READ_FAILED,
}
