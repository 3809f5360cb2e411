/*
 * Tests ElixirFormatter without the host. toString writes one CRLF-ended row from a BankTransfer
 * whose date, amount and bank numbers are already numbers. The helpers produce those numbers and
 * the transfer titles.
 */
package com.valdador.plugn.plus_mbank_integration.elixir.formatter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdador.plugn.plus_mbank_integration.elixir.dto.BankTransfer;

import org.joda.time.LocalDate;
import org.junit.jupiter.api.Test;

class ElixirFormatterTest {

    private final ElixirFormatter formatter = new ElixirFormatter();

    /**
     * A valid transfer with date, amount and bank numbers in their written forms (yyyyMMdd,
     * hundredths, eight digits); tests override single fields on it.
     */
    private static BankTransfer.BankTransferBuilder transfer() {
        return BankTransfer.builder().transferType(110L).executionDateTransfer(20300115L).amount(125050L)
                .numberDirectionalBankPrincipals(11402004L).numberTheBillPrincipals("12114020040000300201355387")
                .numberTheBillBeneficiary("61109010140000071219812874").nameAndAddressPrincipals("ACME")
                .nameAndAddressBeneficiary("Jan Kowalski").numberDirectionalBankBeneficiary(10901014L)
                .detailsPayments("Invoice 1").classificationCommands("51");
    }

    /**
     * Worked: the name is 34 A, a double quote, 100 B and 10 C, 145 characters. The quote becomes
     * an apostrophe and the text is cut into 35-character pieces joined by a bar: 34 A plus the
     * apostrophe, 35 B, 35 B, then 30 B and 5 C. The last 5 C are dropped, giving four pieces. The
     * 23-character reference is cut to 20, and a bar already in the title is kept.
     */
    @Test
    void writesOneRowInColumnOrder() {
        String name = "A".repeat(34) + "\"" + "B".repeat(100) + "C".repeat(10);
        String row = formatter.toString(transfer().nameAndAddressBeneficiary(name).detailsPayments("x|y")
                .referencePrincipals("REF-0123456789-ABCDEFGH").build());
        assertEquals("110,20300115,125050,11402004,0,\"12114020040000300201355387\",\"61109010140000071219812874\",\"ACME\",\""
                + "A".repeat(34) + "'|" + "B".repeat(35) + "|" + "B".repeat(35) + "|" + "B".repeat(30) + "C".repeat(5)
                + "\",0,10901014,\"x|y\",\"\",\"\",\"51\",\"REF-0123456789-ABCDE\"\r\n", row);
    }

    /**
     * A blank reference leaves its column out, so the row ends after the classification.
     */
    @Test
    void leavesOutBlankReference() {
        assertTrue(formatter.toString(transfer().referencePrincipals(" ").build()).endsWith(",\"Invoice 1\",\"\",\"\",\"51\"\r\n"));
    }

    /**
     * 0.29 must give 29 and 0.125 must give 13, so amounts are rounded, with the half in 0.125
     * going up, rather than cut off after multiplying by 100; the bank number is characters 3 to
     * 10 of the account.
     */
    @Test
    void formatsDateAmountAndBankNumber() {
        assertEquals(20300105L, formatter.formatDate(new LocalDate(2030, 1, 5)));
        assertEquals(1250L, formatter.formatAmount(12.5));
        assertEquals(29L, formatter.formatAmount(0.29));
        assertEquals(13L, formatter.formatAmount(0.125));
        assertEquals(11402004L, formatter.getNumberDirectionalBank("12114020040000300201355387"));
    }

    /**
     * A blank NIP drops the /WL/ prefix. In the split title the VAT is written with two decimals
     * and a comma (100.0 gives 100,00, 23.455 gives 23,45), and a white-list NIP, when given, goes
     * after /TXT/ as /WL/, the NIP and a space.
     */
    @Test
    void buildsTitles() {
        assertEquals("/WL/5260250274 Invoice 1", formatter.buildDomesticTransferTitle("Invoice 1", "5260250274"));
        assertEquals("Invoice 1", formatter.buildDomesticTransferTitle("Invoice 1", " "));
        assertEquals("/VAT/23,45/IDC/5260250274/INV/FV/1/TXT/Invoice 1",
                formatter.buildSplitTransferTitle("Invoice 1", 23.455, "5260250274", "FV/1", null));
        assertEquals("/VAT/100,00/IDC/123/INV/FV/2/TXT//WL/5260250274 Invoice 2",
                formatter.buildSplitTransferTitle("Invoice 2", 100.0, "123", "FV/2", "5260250274"));
    }
}
