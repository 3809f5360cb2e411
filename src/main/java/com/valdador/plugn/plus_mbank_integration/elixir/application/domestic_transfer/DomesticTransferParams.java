/*
 * Reads the domestic-transfer application parameters into final fields and validates them during
 * construction. Each transfer is one index across the parallel arrays. The constructor therefore
 * checks that the arrays have matching lengths and that the document name is usable before any row
 * is read. getTableDataLength then gives callers the row count to iterate over.
 */
package com.valdador.plugn.plus_mbank_integration.elixir.application.domestic_transfer;

import com.valdador.plugn.plus_mbank_integration.assertions.ElixirAssertion;
import com.valdador.pwfl.component.Parameters;

import org.apache.commons.lang3.ArrayUtils;
import org.joda.time.LocalDate;

public class DomesticTransferParams {
    /**
     * These two single values apply to the whole batch rather than to any one row.
     */
    private final String documentClassName;
    private final String documentName;

    /**
     * Row-indexed arrays: element i of each one describes transfer i.
     */
    private final LocalDate[] executionDateTransfer;
    private final Double[] amount;
    private final String[] numberTheBillPrincipals;
    private final String[] numberTheBillBeneficiary;
    private final String[] nameAndAddressPrincipals;
    private final String[] nameAndAddressBeneficiary;
    private final String[] detailsPayments;
    /**
     * These arrays are optional. A null or empty array means the value is absent for every row.
     */
    private final String[] whiteListNIP;
    private final String[] referencePrincipals;

    public DomesticTransferParams(Parameters parameters) {
        this.documentClassName = parameters.get("documentClassName", String.class);
        this.documentName = parameters.get("documentName", String.class);
        this.executionDateTransfer = parameters.get("executionDateTransfer", LocalDate[].class);
        this.amount = parameters.get("amount", Double[].class);
        this.numberTheBillPrincipals = parameters.get("numberTheBillPrincipals", String[].class);
        this.numberTheBillBeneficiary = parameters.get("numberTheBillBeneficiary", String[].class);
        this.nameAndAddressPrincipals = parameters.get("nameAndAddressPrincipals", String[].class);
        this.nameAndAddressBeneficiary = parameters.get("nameAndAddressBeneficiary", String[].class);
        this.detailsPayments = parameters.get("detailsPayments", String[].class);
        this.whiteListNIP = parameters.get("whiteListNIP", String[].class);
        this.referencePrincipals = parameters.get("referencePrincipals", String[].class);

        // Lengths are checked before the document name, so a length mismatch is reported first.
        // Both failures throw IllegalArgumentException out of the constructor.
        assertParametersLength();
        ElixirAssertion.assertDocumentName(documentName);
    }

    private void assertParametersLength() {
        // executionDateTransfer sets the expected length. The required arrays must be non-null,
        // because reading length on a null array throws NullPointerException.
        int lengthArray = executionDateTransfer.length;
        if (amount.length != lengthArray ||
                numberTheBillPrincipals.length != lengthArray ||
                numberTheBillBeneficiary.length != lengthArray ||
                nameAndAddressPrincipals.length != lengthArray ||
                nameAndAddressBeneficiary.length != lengthArray ||
                detailsPayments.length != lengthArray ||
                (ArrayUtils.isNotEmpty(whiteListNIP) && whiteListNIP.length != lengthArray) ||
                (ArrayUtils.isNotEmpty(referencePrincipals) && referencePrincipals.length != lengthArray)) {
            throw new IllegalArgumentException("Array parameters do not have the same length");
        }
    }

    /**
     * The row count is taken from executionDateTransfer, which assertParametersLength has made
     * equal in length to every required array.
     */
    public int getTableDataLength() {
        return executionDateTransfer.length;
    }

    public String getDocumentClassName() {
        return documentClassName;
    }

    public String getDocumentName() {
        return documentName;
    }

    /**
     * The getters return the stored arrays themselves, so any change a caller makes to an array is
     * also seen here.
     */
    public LocalDate[] getExecutionDateTransfer() {
        return executionDateTransfer;
    }

    public Double[] getAmount() {
        return amount;
    }

    public String[] getNumberTheBillPrincipals() {
        return numberTheBillPrincipals;
    }

    public String[] getNumberTheBillBeneficiary() {
        return numberTheBillBeneficiary;
    }

    public String[] getNameAndAddressPrincipals() {
        return nameAndAddressPrincipals;
    }

    public String[] getNameAndAddressBeneficiary() {
        return nameAndAddressBeneficiary;
    }

    public String[] getDetailsPayments() {
        return detailsPayments;
    }

    public String[] getWhiteListNIP() {
        return whiteListNIP;
    }

    public String[] getReferencePrincipals() {
        return referencePrincipals;
    }
}
