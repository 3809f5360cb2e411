/*
 * Static validators for Elixir transfer fields. Each one throws IllegalArgumentException with a
 * field-specific message on the first rule broken, and returns silently otherwise. The private
 * constructor keeps the class from being instantiated.
 */
package com.valdador.plugn.plus_mbank_integration.assertions;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.LocalDate;

public class ElixirAssertion {

    private ElixirAssertion() {
    }

    /**
     * Dates are compared with today's local date, so a transfer dated today passes and only dates
     * strictly in the past are rejected.
     */
    public static void assertExecutionDateTransfer(LocalDate executionDateTransfer){
        if(executionDateTransfer == null) {
            throw new IllegalArgumentException("Execution date transfer is Null");
        }
        if(executionDateTransfer.isBefore(LocalDate.now())) {
            throw new IllegalArgumentException("Execution date transfer " + executionDateTransfer + " is before " + LocalDate.now());
        }
    }

    /**
     * Zero and negative amounts fail, and any positive value passes, however small.
     */
    public static void assertAmount(Double amount) {
        if(amount == null) {
            throw new IllegalArgumentException("Amount is Null");
        }
        if(amount <= 0) {
            throw new IllegalArgumentException("Amount must be greater than 0 ");
        }
    }

    public static void assertNumberTheBillPrincipals(String numberTheBillPrincipal){
        // Blank here means null, empty or whitespace-only text, as StringUtils.isBlank defines it.
        // The same meaning holds for every blank check in this class.
        if(StringUtils.isBlank(numberTheBillPrincipal)) {
            throw new IllegalArgumentException("Principal's account number is blank");
        }

        // Only the length is checked, against the 26 characters of an NRB number. The characters
        // themselves are not validated.
        if(numberTheBillPrincipal.length() != 26) {
            throw new IllegalArgumentException("Principal's account number has wrong length. Need NRB format. Account number : " + numberTheBillPrincipal );
        }
    }

    public static void assertNumberTheBillBeneficiary(String numberTheBillBeneficiary){
        if(StringUtils.isBlank(numberTheBillBeneficiary)) {
            throw new IllegalArgumentException("Beneficiary's account number is blank");
        }

        // The beneficiary's account follows the same 26-character length rule as the principal's
        // account.
        if(numberTheBillBeneficiary.length() != 26) {
            throw new IllegalArgumentException("Beneficiary's account number has wrong length. Need NRB format. Account number : " + numberTheBillBeneficiary );
        }
    }

    public static void assertNameAndAddressPrincipals(String nameAndAddressPrincipal){
        if(StringUtils.isBlank(nameAndAddressPrincipal)) {
            throw new IllegalArgumentException("Principal's name and address is blank");
        }
    }

    public static void assertNameAndAddressBeneficiary(String nameAndAddressBeneficiary){
        if(StringUtils.isBlank(nameAndAddressBeneficiary)) {
            throw new IllegalArgumentException("Beneficiary's name and address is blank");
        }
    }

    public static void assertDetailsPayments(String detailsPayment) {
        if(StringUtils.isBlank(detailsPayment)) {
            throw new IllegalArgumentException("Detail Payments is blank");
        }
    }

    /**
     * Checks run in this order: details, invoices, NIP, then VAT amount, so the message names the
     * first field that fails. Like assertAmount, the VAT amount must be above zero.
     */
    public static void assertSplitDetailsPayments(String detailsPayment, Double splitVAT, String splitIDC, String splitINV) {
        assertDetailsPayments(detailsPayment);
        assertSplitInvoices(splitINV);
        assertSplitNip(splitIDC);
        if(splitVAT == null) {
            throw new IllegalArgumentException("Amount vat  is Null");
        }
        if(splitVAT <= 0.0) {
            throw new IllegalArgumentException("Amount vat must be greater than 0 ");
        }
    }

    private static void assertSplitNip(String nip) {
        if(StringUtils.isBlank(nip)) {
            throw new IllegalArgumentException("Split NIP is blank");
        }
        // Up to 14 characters are accepted, so a 15-character NIP fails.
        if(nip.length() > 14) {
            throw new IllegalArgumentException("Split NIP  is to long. Max 14  characters");
        }
    }

    private static void assertSplitInvoices(String splitINV) {
        if(StringUtils.isBlank(splitINV)) {
            throw new IllegalArgumentException("Invoices is blank");
        }
        // Up to 35 characters pass, and any longer invoice text fails.
        if(splitINV.length() > 35) {
            throw new IllegalArgumentException("Invoices is to long. Max 35 characters");
        }
    }

    public static void assertDocumentName(String documentName) {
        if(StringUtils.isBlank(documentName)) {
            throw new IllegalArgumentException("Document name is blank");
        }
        // All dots are removed and the result is tested for blank again. This rejects names made
        // only of dots and whitespace, such as '..' or '. .', while 'a.pdf' passes.
        if(StringUtils.isBlank(documentName.replace(".", ""))) {
            throw new IllegalArgumentException("Wrong document name: " + documentName);
        }
    }
}
