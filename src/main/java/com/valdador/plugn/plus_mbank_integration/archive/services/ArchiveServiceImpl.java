/*
 * Implements ArchiveService over the platform's DocumentClassService and DocumentService. Adding a
 * document resolves its class by name, fills a DocumentDefinition from the workflow context and
 * hands it to the document service. Listing classes filters and sorts all classes in memory, cuts
 * out one page, and then converts that page to DTOs.
 */
package com.valdador.plugn.plus_mbank_integration.archive.services;

import com.valdador.plugn.plus_mbank_integration.archive.dto.DocumentClassDto;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.archive.DocumentService;
import com.valdador.pwfl.archive.util.DocumentDefinition;
import com.valdador.pwfl.search.CountedResult;
import com.valdador.pwfl.workflow.WorkflowContext;

import java.io.InputStream;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class ArchiveServiceImpl implements ArchiveService {

    @Autowired
    private DocumentService documentService;
    @Autowired
    private DocumentClassService documentClassService;

    @Override
    public void addNewDocumentToArchive(String documentClassName, String documentName, InputStream inResource, String login, WorkflowContext ctx) {
        DocumentClass documentClass = documentClassService.getDocumentClass(documentClassName);
        // Spring's Assert throws IllegalArgumentException when the lookup returns null, so an
        // unknown class name stops the method before any definition is built.
        Assert.notNull(documentClass, "Document class '" + documentClassName + "' doesn't exist!");

        DocumentDefinition documentDefinition = new DocumentDefinition();
        // The activity and process ids come from the workflow context, which ties the stored
        // document to the running process step.
        documentDefinition.setActivityId(ctx.getActivityId());
        documentDefinition.setDocumentClassId(documentClass.getId());
        documentDefinition.setProcessId(ctx.getProcessId());
        documentDefinition.setInputStream(inResource);
        documentDefinition.setUserName(login);
        documentDefinition.setFileName(documentName);

        documentService.addDocument(documentDefinition);
    }

    @Override
    public CountedResult<DocumentClassDto> getDocumentClasses(String query, Integer start, Integer limit) {
        // Matching is a case-sensitive substring test on the name, so an empty query keeps every
        // class. Results are ordered by name, which keeps the paging order stable.
        List<DocumentClass> classes = documentClassService.getAll().stream()
                .filter(cls -> cls.getName().contains(query))
                .sorted(Comparator.comparing(DocumentClass::getName))
                .collect(Collectors.toList());
        CountedResult<DocumentClass> documentClasses = new CountedResult<>();
        // The end index is clamped to the list size. With 7 matches, start 5 and limit 5, the page
        // is subList(5, 7), which holds two items. A start above 7 makes subList throw
        // IndexOutOfBoundsException.
        documentClasses.setData(classes.subList(start, Integer.min(start + limit, classes.size())));
        // total is the match count before slicing, 7 in that example, so clients can work out how
        // many pages there are.
        documentClasses.setTotal(classes.size());
        return convertDocClassToDto(documentClasses);
    }

    private CountedResult<DocumentClassDto> convertDocClassToDto(CountedResult<DocumentClass> documentClasses) {
        List<DocumentClassDto> data = documentClasses.getData()
                .stream()
                .map(DocumentClassDto::fromEntity)
                .collect(Collectors.toList());

        // Builds a new result that keeps the same total and holds only the converted page items.
        return new CountedResult<>(documentClasses.getTotal(), data);
    }

}
