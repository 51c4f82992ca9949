/*
 * Checked exception with no message; the login interpreter maps it to a package-not-found text.
 */
package com.zalvono.sylib.syapi.webapi.net.exceptions;

public class NoPackageException extends Exception {

    public NoPackageException() {
        super();
    }

}
