/*
 * Builds DomesticTransferParams and SplitTransferParams directly from a map of already-typed
 * values, without the runner's JSON conversion, and checks when a set of parallel arrays is
 * accepted. Each array holds one entry per transfer, and getTableDataLength gives that count. The
 * tests pin down which arrays may be empty or absent, and that the length check comes before the
 * document-name check.
 */
package com.valdador.plugn.plus_mbank_integration.elixir.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.valdador.plugn.plus_mbank_integration.elixir.application.domestic_transfer.DomesticTransferParams;
import com.valdador.plugn.plus_mbank_integration.elixir.application.split_transfer.SplitTransferParams;
import com.valdador.pwfl.component.Parameters;

import java.util.HashMap;
import java.util.Map;

import org.joda.time.LocalDate;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class TransferParamsTest {

    /**
     * Two rows in every array except whiteListNIP, which is empty, and referencePrincipals, which
     * is absent; the split-only arrays are included too, so the same map serves both classes.
     */
    private static Map<String, Object> twoRows() {
        Map<String, Object> values = new HashMap<>();
        values.put("documentClassName", "Elixir transfer files");
        values.put("documentName", "transfers.txt");
        values.put("executionDateTransfer", new LocalDate[]{LocalDate.now(), LocalDate.now()});
        values.put("amount", new Double[]{1.0, 2.0});
        values.put("splitVAT", new Double[]{0.1, 0.2});
        for (String id : new String[]{"numberTheBillPrincipals", "numberTheBillBeneficiary", "nameAndAddressPrincipals",
                "nameAndAddressBeneficiary", "detailsPayments", "splitIDC", "splitINV"}) {
            values.put(id, new String[]{"a", "b"});
        }
        values.put("whiteListNIP", new String[0]);
        return values;
    }

    private static void fails(String message, Executable read) {
        assertEquals(message, assertThrows(IllegalArgumentException.class, read).getMessage());
    }

    /**
     * Both classes report two rows, so an empty or absent optional array does not count against
     * the shared length.
     */
    @Test
    void emptyOrMissingOptionalArraysPass() {
        assertEquals(2, new DomesticTransferParams(new Parameters(twoRows())).getTableDataLength());
        assertEquals(2, new SplitTransferParams(new Parameters(twoRows())).getTableDataLength());
    }

    /**
     * The first case also carries the invalid name made of dots, yet the length message is
     * expected, so lengths are checked first. A reference array of one and a NIP array of three
     * both fail, so an optional array that is present and not empty must match too, whether
     * shorter or longer.
     */
    @Test
    void mismatchedArraysFailBeforeTheDocumentName() {
        Map<String, Object> shortAmount = twoRows();
        shortAmount.put("amount", new Double[]{1.0});
        shortAmount.put("documentName", "...");
        fails("Array parameters do not have the same length", () -> new DomesticTransferParams(new Parameters(shortAmount)));
        Map<String, Object> shortReference = twoRows();
        shortReference.put("referencePrincipals", new String[]{"r"});
        fails("Array parameters do not have the same length", () -> new DomesticTransferParams(new Parameters(shortReference)));
        Map<String, Object> shortVat = twoRows();
        shortVat.put("splitVAT", new Double[]{0.1});
        fails("Array parameters do not have the same length", () -> new SplitTransferParams(new Parameters(shortVat)));
        Map<String, Object> shortNip = twoRows();
        shortNip.put("whiteListNIP", new String[]{"1", "2", "3"});
        fails("Array parameters do not have the same length", () -> new SplitTransferParams(new Parameters(shortNip)));
    }

    /**
     * Both classes reject a name of only dots with the same message.
     */
    @Test
    void documentNameOfDotsFails() {
        Map<String, Object> dots = twoRows();
        dots.put("documentName", "..");
        fails("Wrong document name: ..", () -> new DomesticTransferParams(new Parameters(dots)));
        fails("Wrong document name: ..", () -> new SplitTransferParams(new Parameters(dots)));
    }
}
