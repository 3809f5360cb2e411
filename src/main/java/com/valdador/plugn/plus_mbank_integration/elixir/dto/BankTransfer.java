/*
 * Holds the sixteen field values of one transfer record for ElixirFormatter, which writes them in
 * the order they are declared here. Instances are made through the Lombok builder or the
 * package-private all-args constructor, and only getters are exposed. Four final fields default to
 * zero or an empty string.
 */
package com.valdador.plugn.plus_mbank_integration.elixir.dto;

import java.beans.ConstructorProperties;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

@AllArgsConstructor(access = AccessLevel.PACKAGE, onConstructor = @__(@ConstructorProperties({ "transferType", "executionDateTransfer", "amount",
		"numberDirectionalBankPrincipals", "constant5", "numberTheBillPrincipals", "numberTheBillBeneficiary",
		"nameAndAddressPrincipals", "nameAndAddressBeneficiary", "constant10", "numberDirectionalBankBeneficiary",
		"detailsPayments", "emptyField13", "emptyField14", "classificationCommands", "referencePrincipals" })))
@Getter
@Builder
public class BankTransfer {

	private Long transferType;
	private Long executionDateTransfer;
	private Long amount;
	private Long numberDirectionalBankPrincipals;

	// @Builder.Default lets builder-made instances start at 0 when the builder does not set a
	// value.
	@Builder.Default
	private final Long constant5 = 0L;

	private String numberTheBillPrincipals;
	private String numberTheBillBeneficiary;

	private String nameAndAddressPrincipals;
	private String nameAndAddressBeneficiary;

	@Builder.Default
	private final Long constant10 = 0L;

	private Long numberDirectionalBankBeneficiary;
	private String detailsPayments;

	@Builder.Default
	private final String emptyField13 = "";

	@Builder.Default
	private final String emptyField14 = "";

	private String classificationCommands;

	private String referencePrincipals;
}
