/*
 * Exception whose message names the missing required value and where it was expected.
 */
package com.zalvono.sylibx.udcutil.core.exceptions

class MissingRequiredInfoException(
    name: String,
    where: String
) : Exception("Missing required info `$name` in $where")
