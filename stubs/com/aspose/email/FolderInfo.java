// Stand-in for Aspose.Email for Java, which no registry here serves: a folder of the store and its messages.
package com.aspose.email;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class FolderInfo {

    private final String path;
    private final String name;
    private final List<FolderInfo> subFolders = new ArrayList<FolderInfo>();
    private final List<MapiMessage> messages = new ArrayList<MapiMessage>();

    FolderInfo(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public FolderInfo getSubFolder(String name) {
        for (FolderInfo folder : subFolders) {
            if (folder.name.equals(name)) {
                return folder;
            }
        }
        return null;
    }

    public FolderInfo addSubFolder(String name) {
        FolderInfo folder = new FolderInfo(path + name + "/", name);
        subFolders.add(folder);
        return folder;
    }

    public void addMessage(MapiMessage message) {
        messages.add(message);
    }

    // Writes this folder's path, its messages in full, then its subfolders
    void write(OutputStream out) throws IOException {
        out.write((path + "\n").getBytes(StandardCharsets.UTF_8));
        for (MapiMessage message : messages) {
            out.write(message.bytes);
            out.write('\n');
        }
        for (FolderInfo folder : subFolders) {
            folder.write(out);
        }
    }
}
