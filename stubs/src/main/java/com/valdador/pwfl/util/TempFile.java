// Stand-in for the host platform's API: an empty temporary file that its owner deletes.
package com.valdador.pwfl.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import lombok.Getter;

@Getter
public class TempFile {
    private final File file;

    public TempFile() throws IOException {
        file = File.createTempFile("pwfl", ".tmp");
    }

    public InputStream getInputStream() throws IOException {
        return Files.newInputStream(file.toPath());
    }

    public void delete() throws IOException {
        Files.deleteIfExists(file.toPath());
    }
}
