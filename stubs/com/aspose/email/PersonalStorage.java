// Stand-in for Aspose.Email for Java, which no registry here serves. No served package writes Outlook's
// PST format, so the file written here is plain text: each folder's path, then each of its messages in full.
package com.aspose.email;

import java.io.FileOutputStream;
import java.io.IOException;

public class PersonalStorage {

    private final FileOutputStream out;
    private final FolderInfo root = new FolderInfo("/", "");

    private PersonalStorage(FileOutputStream out) {
        this.out = out;
    }

    /**
     * The version argument is ignored here. Aspose uses it to choose the PST format version.
     */
    public static PersonalStorage create(String path, int version) {
        try {
            return new PersonalStorage(new FileOutputStream(path));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public FolderInfo getRootFolder() {
        return root;
    }

    public void dispose() {
        try (FileOutputStream file = out) {
            root.write(file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
