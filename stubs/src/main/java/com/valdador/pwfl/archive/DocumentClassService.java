// Stand-in for the host platform's API: the archive's document classes.
package com.valdador.pwfl.archive;

import java.util.List;

public interface DocumentClassService {

    /**
     * Gives null when no class has this name.
     */
    DocumentClass getDocumentClass(String name);

    List<DocumentClass> getAll();
}
