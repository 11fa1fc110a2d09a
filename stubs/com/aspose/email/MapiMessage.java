// Stand-in for Aspose.Email for Java, which no registry here serves: a message as the store keeps it.
package com.aspose.email;

public class MapiMessage {

    final byte[] bytes;

    private MapiMessage(byte[] bytes) {
        this.bytes = bytes;
    }

    public static MapiMessage fromMailMessage(MailMessage message) {
        return new MapiMessage(message.bytes);
    }
}
