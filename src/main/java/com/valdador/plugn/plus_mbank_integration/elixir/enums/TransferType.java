/*
 * Pairs each transfer kind with the numeric type code and classification string written into the
 * record. Both constants share type 110 and differ only in classification.
 */
package com.valdador.plugn.plus_mbank_integration.elixir.enums;

public enum TransferType {

	/**
	 * Krajowy polecenie przelewu elixir
	 */
	DOMESTIC(110L, "51"),

	/**
	 * Krajowy polecenie przelewu elixir-o de SPLIT
	 */
	SPLIT(110L, "53");

	private final Long type;

	/**
	 * This value is meant for BankTransfer.classificationCommands.
	 */
	private final String classificationCommand;

	private TransferType(Long type, String classificationCommand) {
		this.type = type;
		this.classificationCommand = classificationCommand;
	}

	public Long getType() {
		return type;
	}

	public String getClassificationCommand() {
		return classificationCommand;
	}
}
