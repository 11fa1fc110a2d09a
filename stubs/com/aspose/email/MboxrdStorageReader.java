// Stand-in for Aspose.Email for Java, which no registry here serves: reads the messages of an MBox file.
package com.aspose.email;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.apache.james.mime4j.mboxiterator.CharBufferWrapper;
import org.apache.james.mime4j.mboxiterator.FromLinePatterns;
import org.apache.james.mime4j.mboxiterator.MboxIterator;

public class MboxrdStorageReader {

    private final MboxIterator mbox;
    private final Iterator<CharBufferWrapper> messages;

    public MboxrdStorageReader(String fileName, boolean progressive) throws IOException {
        // ISO-8859-1 maps each byte to one char, so a message keeps its bytes
        mbox = MboxIterator.fromFile(fileName).charset(StandardCharsets.ISO_8859_1)
                .fromLine(FromLinePatterns.DEFAULT2).build();
        messages = mbox.iterator();
    }

    public MailMessage readNextMessage() {
        if (!messages.hasNext()) {
            return null;
        }
        // mboxrd: a line of one or more '>' then "From " loses one '>'
        String text = messages.next().toString().replaceAll("(?m)^>(>*From )", "$1");
        return new MailMessage(text.getBytes(StandardCharsets.ISO_8859_1));
    }

    public void dispose() {
        try {
            mbox.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
