// Stand-in for the host platform's API: stores documents in the archive.
package com.valdador.pwfl.archive;

import com.valdador.pwfl.archive.util.DocumentDefinition;

public interface DocumentService {

    void addDocument(DocumentDefinition documentDefinition);
}
