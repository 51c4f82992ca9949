/*
 * Exception without message or cause, signalling that API login is unsupported.
 */
package com.zalvono.dsaudio.datasource.network.exception

class NotSupportApiLoginException : Exception()
