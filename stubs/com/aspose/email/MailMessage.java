// Stand-in for Aspose.Email for Java, which no registry here serves: one message as read, headers and body.
package com.aspose.email;

public class MailMessage {

    final byte[] bytes;

    MailMessage(byte[] bytes) {
        this.bytes = bytes;
    }
}
