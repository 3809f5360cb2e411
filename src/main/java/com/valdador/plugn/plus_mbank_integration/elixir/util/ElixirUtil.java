/*
 * Generates an Elixir file from bank transfers and adds it to the archive under the given class
 * and document name, passing the fixed string "admin". The file is then deleted whether archiving
 * succeeds or throws.
 */
package com.valdador.plugn.plus_mbank_integration.elixir.util;

import com.valdador.plugn.plus_mbank_integration.archive.services.ArchiveService;
import com.valdador.plugn.plus_mbank_integration.elixir.dto.BankTransfer;
import com.valdador.plugn.plus_mbank_integration.elixir.services.ElixirService;
import com.valdador.pwfl.util.TempFile;
import com.valdador.pwfl.workflow.WorkflowContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ElixirUtil {

    private ElixirUtil() {}

    public static void addDocumentToArchive(ArchiveService archiveService, ElixirService elixirService, List<BankTransfer> bankTransfers,
                                            String docClassName, String documentName, WorkflowContext ctx) throws IOException {
        // If generation throws, no file reference exists yet, so this method deletes nothing.
        TempFile document = elixirService.createDocumentFile(bankTransfers);
        try (InputStream documentInputStream = document.getInputStream()) {
            archiveService.addNewDocumentToArchive(docClassName, documentName, documentInputStream, "admin", ctx);
        } finally {
            // Try-with-resources closes the stream before this finally block runs, so deletion
            // happens only after the stream is released.
            document.delete();
        }
    }
}
