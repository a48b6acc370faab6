package net.calsavia.io.stream

/**
 * Names a stream of this process, such as standard input, in read failures.
 */
internal class ThisProcess(override val displayName: String) : StreamSource
