/*
 * Checks the static checks in ElixirAssertion one at a time against valid and invalid values. Each
 * failure must be an IllegalArgumentException with exactly the given message, including its
 * trailing and doubled spaces. Any change to a message text in ElixirAssertion must therefore be
 * made here too.
 */
package com.valdador.plugn.plus_mbank_integration.assertions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.joda.time.LocalDate;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class ElixirAssertionTest {

    private static final String ACCOUNT = "12114020040000300201355387";

    /**
     * Runs check, requires an IllegalArgumentException and compares its message in full.
     */
    private static void fails(String message, Executable check) {
        assertEquals(message, assertThrows(IllegalArgumentException.class, check).getMessage());
    }

    /**
     * Today is the earliest accepted day; the message for yesterday prints both days as
     * LocalDate.toString gives them.
     */
    @Test
    void executionDateOfTodayPassesAndEarlierOrMissingFails() {
        ElixirAssertion.assertExecutionDateTransfer(LocalDate.now());
        LocalDate yesterday = LocalDate.now().minusDays(1);
        fails("Execution date transfer " + yesterday + " is before " + LocalDate.now(),
                () -> ElixirAssertion.assertExecutionDateTransfer(yesterday));
        fails("Execution date transfer is Null", () -> ElixirAssertion.assertExecutionDateTransfer(null));
    }

    /**
     * 0.01 is accepted while 0.0 is not, so the bound is strictly above zero; null gets its own
     * message.
     */
    @Test
    void amountMustBeAboveZero() {
        ElixirAssertion.assertAmount(0.01);
        fails("Amount must be greater than 0 ", () -> ElixirAssertion.assertAmount(0.0));
        fails("Amount is Null", () -> ElixirAssertion.assertAmount(null));
    }

    /**
     * Length is checked exactly: 25 and 27 characters both fail, though only the blank messages
     * are compared; a single space counts as blank, as does null.
     */
    @Test
    void accountNumbersNeedExactly26Characters() {
        ElixirAssertion.assertNumberTheBillPrincipals(ACCOUNT);
        ElixirAssertion.assertNumberTheBillBeneficiary(ACCOUNT);
        assertThrows(IllegalArgumentException.class, () -> ElixirAssertion.assertNumberTheBillPrincipals(ACCOUNT.substring(1)));
        assertThrows(IllegalArgumentException.class, () -> ElixirAssertion.assertNumberTheBillBeneficiary(ACCOUNT + "1"));
        fails("Principal's account number is blank", () -> ElixirAssertion.assertNumberTheBillPrincipals(" "));
        fails("Beneficiary's account number is blank", () -> ElixirAssertion.assertNumberTheBillBeneficiary(null));
    }

    /**
     * An empty string, a single space and null all count as blank here.
     */
    @Test
    void namesAndTitleMustNotBeBlank() {
        fails("Principal's name and address is blank", () -> ElixirAssertion.assertNameAndAddressPrincipals(" "));
        fails("Beneficiary's name and address is blank", () -> ElixirAssertion.assertNameAndAddressBeneficiary(""));
        fails("Detail Payments is blank", () -> ElixirAssertion.assertDetailsPayments(null));
    }

    /**
     * Boundaries: a 14-character NIP and a 35-character invoice pass with VAT 0.01, while 15 and
     * 36 characters fail.
     */
    @Test
    void splitDetailsKeepTheirLimits() {
        ElixirAssertion.assertSplitDetailsPayments("title", 0.01, "1".repeat(14), "I".repeat(35));
        fails("Split NIP  is to long. Max 14  characters",
                () -> ElixirAssertion.assertSplitDetailsPayments("title", 1.0, "1".repeat(15), "FV/1"));
        fails("Invoices is to long. Max 35 characters",
                () -> ElixirAssertion.assertSplitDetailsPayments("title", 1.0, "123", "I".repeat(36)));
        fails("Amount vat must be greater than 0 ", () -> ElixirAssertion.assertSplitDetailsPayments("title", 0.0, "123", "FV/1"));
        fails("Amount vat  is Null", () -> ElixirAssertion.assertSplitDetailsPayments("title", null, "123", "FV/1"));
    }

    /**
     * Each call holds several bad values, and the message shows which check ran first: a blank
     * title wins over everything, then the invoice, then the NIP, with VAT last.
     */
    @Test
    void splitChecksRunTitleInvoiceNipVatInThatOrder() {
        fails("Detail Payments is blank", () -> ElixirAssertion.assertSplitDetailsPayments(" ", null, "", ""));
        fails("Invoices is blank", () -> ElixirAssertion.assertSplitDetailsPayments("title", null, "", ""));
        fails("Split NIP is blank", () -> ElixirAssertion.assertSplitDetailsPayments("title", null, "", "FV/1"));
    }

    /**
     * A name made only of dots fails even with a space between them, and the message repeats the
     * name as given.
     */
    @Test
    void documentNameOfDotsOnlyFails() {
        ElixirAssertion.assertDocumentName("transfers.txt");
        fails("Wrong document name: . .", () -> ElixirAssertion.assertDocumentName(". ."));
        fails("Document name is blank", () -> ElixirAssertion.assertDocumentName(" "));
    }
}
