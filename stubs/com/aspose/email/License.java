// Stand-in for Aspose.Email for Java, which no registry here serves. It refuses every licence, so the
// program stays in its trial edition.
package com.aspose.email;

import java.io.InputStream;

public class License {

    public void setLicense(InputStream stream) {
        throw new IllegalStateException("No licence is accepted by this stand-in");
    }

    public boolean isLicensed() {
        return false;
    }
}
