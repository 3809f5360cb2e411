/*
 * Reads every split-transfer parameter once, by name, in the constructor and exposes the stored
 * values through getters. The constructor requires all array parameters to share the length of
 * executionDateTransfer; the optional ones are compared only when non-empty. It then checks the
 * document name. Because of this, a constructed instance can be indexed at any row below
 * getTableDataLength for the required arrays, and for the optional ones when they are non-empty.
 */
package com.valdador.plugn.plus_mbank_integration.elixir.application.split_transfer;

import com.valdador.plugn.plus_mbank_integration.assertions.ElixirAssertion;
import com.valdador.pwfl.component.Parameters;

import org.apache.commons.lang3.ArrayUtils;
import org.joda.time.LocalDate;

public class SplitTransferParams {

	/**
	 * The two document values are single values; every array field holds one element per transfer
	 * row.
	 */
	private final String documentClassName;
	private final String documentName;
	private final LocalDate[] executionDateTransfer;
	private final Double[] amount;
	private final String[] numberTheBillPrincipals;
	private final String[] numberTheBillBeneficiary;
	private final String[] nameAndAddressPrincipals;
	private final String[] nameAndAddressBeneficiary;
	private final String[] detailsPayments;
	private final Double[] splitVAT;
	private final String[] splitIDC;
	private final String[] splitINV;
	/**
	 * The optional arrays may be null or empty, and either case means no value for any row.
	 */
	private final String[] whiteListNIP;
	private final String[] referencePrincipals;

	/**
	 * The length check runs before the document-name check, so a length mismatch is reported
	 * first. If a required array is null, the length check dereferences it and fails with
	 * NullPointerException rather than IllegalArgumentException.
	 */
	public SplitTransferParams(Parameters parameters) {
		this.documentClassName = parameters.get("documentClassName", String.class);
		this.documentName = parameters.get("documentName", String.class);
		this.executionDateTransfer = parameters.get("executionDateTransfer", LocalDate[].class);
		this.amount = parameters.get("amount", Double[].class);
		this.numberTheBillPrincipals = parameters.get("numberTheBillPrincipals", String[].class);
		this.numberTheBillBeneficiary = parameters.get("numberTheBillBeneficiary", String[].class);
		this.nameAndAddressPrincipals = parameters.get("nameAndAddressPrincipals", String[].class);
		this.nameAndAddressBeneficiary = parameters.get("nameAndAddressBeneficiary", String[].class);
		this.detailsPayments = parameters.get("detailsPayments", String[].class);
		this.splitVAT = parameters.get("splitVAT", Double[].class);
		this.splitIDC = parameters.get("splitIDC", String[].class);
		this.splitINV = parameters.get("splitINV", String[].class);
		this.whiteListNIP = parameters.get("whiteListNIP", String[].class);
		this.referencePrincipals = parameters.get("referencePrincipals", String[].class);
		assertParametersLength();
		ElixirAssertion.assertDocumentName(this.documentName);
	}

	/**
	 * executionDateTransfer's length is the reference for every other array. Three dates with only
	 * two amounts throws. A null or empty whiteListNIP passes, but one holding a single entry when
	 * there are three rows fails.
	 */
	private void assertParametersLength() {
		int lengthArray = this.executionDateTransfer.length;
		if (this.amount.length != lengthArray ||
				this.numberTheBillPrincipals.length != lengthArray ||
				this.numberTheBillBeneficiary.length != lengthArray ||
				this.splitVAT.length != lengthArray ||
				this.splitIDC.length != lengthArray ||
				this.splitINV.length != lengthArray ||
				this.nameAndAddressPrincipals.length != lengthArray ||
				this.nameAndAddressBeneficiary.length != lengthArray ||
				this.detailsPayments.length != lengthArray ||
				(ArrayUtils.isNotEmpty(whiteListNIP) && whiteListNIP.length != lengthArray) ||
				(ArrayUtils.isNotEmpty(referencePrincipals) && referencePrincipals.length != lengthArray))
			throw new IllegalArgumentException("Array parameters do not have the same length");
	}

	/**
	 * This count drives the row loop in ElixirSplitTransfer.run and equals the length of every
	 * required array.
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
	 * Array getters return the stored arrays themselves, not copies, so any change made through
	 * them is seen by later readers.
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

	public Double[] getSplitVAT() {
		return splitVAT;
	}

	public String[] getSplitIDC() {
		return splitIDC;
	}

	public String[] getSplitINV() {
		return splitINV;
	}

	public String[] getWhiteListNIP() {
		return whiteListNIP;
	}

	public String[] getReferencePrincipals() {
		return referencePrincipals;
	}

}
