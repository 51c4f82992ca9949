/*
 * Defines a file-system exception that records only the affected file.
 */
package com.zalvono.sylibx.synofile

import java.io.File

import kotlin.io.FileSystemException

/**
 * The other file and reason stay null, from FileSystemException's defaults.
 */
class TerminateException(file: File) : FileSystemException(file)
