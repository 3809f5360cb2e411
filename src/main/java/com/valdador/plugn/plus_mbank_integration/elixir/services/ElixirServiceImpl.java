/*
 * Builds an Elixir document: each bank transfer is turned into one string by the injected
 * formatter, and the strings are written in list order into a new temporary file as UTF-8.
 */
package com.valdador.plugn.plus_mbank_integration.elixir.services;

import com.valdador.plugn.plus_mbank_integration.elixir.dto.BankTransfer;
import com.valdador.plugn.plus_mbank_integration.elixir.formatter.ElixirFormatter;
import com.valdador.pwfl.util.TempFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ElixirServiceImpl implements ElixirService {

    @Autowired
    private ElixirFormatter elixirFormatter;

    @Override
    public TempFile createDocumentFile(List<BankTransfer> bankTransfers) throws IOException {
        TempFile generatedFile = new TempFile();
        // All transfers are formatted before any write, so a formatter exception stops the method
        // before the file is touched; an empty list adds nothing.
        List<String> bankTransferRows = bankTransfers.stream()
                .map(bt -> elixirFormatter.toString(bt))
                .collect(Collectors.toList());
        writeLines(bankTransferRows, generatedFile.getFile());
        return generatedFile;
    }

    private void writeLines(List<String> lines, File file) throws IOException {
        // Opens the file for appending and writes each string unchanged; try-with-resources closes
        // and flushes the writer even when a write throws.
        try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8);) {
            for(String line : lines) {
                writer.write(line);
            }
        }
    }
}
