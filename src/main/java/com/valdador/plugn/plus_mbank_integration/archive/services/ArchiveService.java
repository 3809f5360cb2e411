/*
 * Declares the archive operations this integration uses: storing an input stream as a document of
 * a named class, and listing the document classes that match a query as a counted page.
 */
package com.valdador.plugn.plus_mbank_integration.archive.services;

import com.valdador.plugn.plus_mbank_integration.archive.dto.DocumentClassDto;
import com.valdador.pwfl.search.CountedResult;
import com.valdador.pwfl.workflow.WorkflowContext;

import java.io.InputStream;

public interface ArchiveService {

    void addNewDocumentToArchive(String documentClassName, String documentName, InputStream inResource, String login, WorkflowContext ctx);

    CountedResult<DocumentClassDto> getDocumentClasses(String query, Integer start, Integer limit);

}
