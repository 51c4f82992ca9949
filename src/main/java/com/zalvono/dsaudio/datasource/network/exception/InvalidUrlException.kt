/*
 * Unchecked exception with no message or cause, signalling an invalid URL.
 */
package com.zalvono.dsaudio.datasource.network.exception

class InvalidUrlException : RuntimeException()
