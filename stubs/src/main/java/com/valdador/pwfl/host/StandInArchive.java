// Stand-in for the host platform's archive: the document classes come from the settings
// (host.document-classes, "name|description" entries, ids by their order), and each added document
// is written to <host.archive-folder>/<class id>/<file name>.
package com.valdador.pwfl.host;

import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.archive.DocumentService;
import com.valdador.pwfl.archive.util.DocumentDefinition;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class StandInArchive implements DocumentClassService, DocumentService {

    private final List<DocumentClass> documentClasses = new ArrayList<>();
    private final Path archiveFolder;

    public StandInArchive(@Value("${host.document-classes}") List<String> classes, @Value("${host.archive-folder}") Path archiveFolder) {
        for (String documentClass : classes) {
            String[] nameAndDescription = documentClass.split("\\|", 2);
            documentClasses.add(new DocumentClass(documentClasses.size() + 1L, nameAndDescription[0].trim(),
                    nameAndDescription.length > 1 ? nameAndDescription[1].trim() : ""));
        }
        this.archiveFolder = archiveFolder;
    }

    @Override
    public DocumentClass getDocumentClass(String name) {
        return documentClasses.stream().filter(cls -> cls.getName().equals(name)).findFirst().orElse(null);
    }

    @Override
    public List<DocumentClass> getAll() {
        return documentClasses;
    }

    @Override
    public void addDocument(DocumentDefinition document) {
        Path path = archiveFolder.resolve(String.valueOf(document.getDocumentClassId())).resolve(document.getFileName());
        try {
            Files.createDirectories(path.getParent());
            Files.copy(document.getInputStream(), path, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.out.println("Archived document of class " + document.getDocumentClassId() + ", process " + document.getProcessId()
                + ", activity " + document.getActivityId() + ", user " + document.getUserName() + ": " + path.toAbsolutePath());
    }
}
