/*
 * Declares one operation that turns a list of bank transfers into a temporary file, possibly
 * failing with an IOException.
 */
package com.valdador.plugn.plus_mbank_integration.elixir.services;

import com.valdador.plugn.plus_mbank_integration.elixir.dto.BankTransfer;
import com.valdador.pwfl.util.TempFile;

import java.io.IOException;
import java.util.List;

public interface ElixirService {

    TempFile createDocumentFile(List<BankTransfer> bankTransfers) throws IOException;

}
