/*
 * Turns a BankTransfer into one comma-separated record line ending in CRLF, and provides helpers
 * that prepare its field values: dates, amounts, bank numbers and transfer titles. Text fields are
 * quoted. The three free-text fields are split into at most four 35-character parts, and the
 * reference is added only when present.
 */
package com.valdador.plugn.plus_mbank_integration.elixir.formatter;

import com.valdador.plugn.plus_mbank_integration.elixir.dto.BankTransfer;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.LocalDate;
import org.springframework.stereotype.Component;

@Component
public class ElixirFormatter {

	private static final String QUOTE = "\"";
	private static final String COMMA = ",";
	private static final String END_LINE = "\r\n";

	/**
	 * Fields are written in a fixed order. A null Long or quoted String is appended as the text
	 * null. A null name, address or details value throws inside splitText.
	 */
	public String toString(BankTransfer bankTransfer) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(bankTransfer.getTransferType()).append(COMMA);
		stringBuilder.append(bankTransfer.getExecutionDateTransfer()).append(COMMA);
		stringBuilder.append(bankTransfer.getAmount()).append(COMMA);
		stringBuilder.append(bankTransfer.getNumberDirectionalBankPrincipals()).append(COMMA);
		stringBuilder.append(bankTransfer.getConstant5()).append(COMMA);
		stringBuilder.append(QUOTE).append(bankTransfer.getNumberTheBillPrincipals()).append(QUOTE).append(COMMA);
		stringBuilder.append(QUOTE).append(bankTransfer.getNumberTheBillBeneficiary()).append(QUOTE).append(COMMA);
		stringBuilder.append(QUOTE).append(splitText(bankTransfer.getNameAndAddressPrincipals(), 35, 4)).append(QUOTE)
				.append(COMMA);
		stringBuilder.append(QUOTE).append(splitText(bankTransfer.getNameAndAddressBeneficiary(), 35, 4)).append(QUOTE)
				.append(COMMA);
		stringBuilder.append(bankTransfer.getConstant10()).append(COMMA);
		stringBuilder.append(bankTransfer.getNumberDirectionalBankBeneficiary()).append(COMMA);
		stringBuilder.append(QUOTE).append(splitText(bankTransfer.getDetailsPayments(), 35, 4)).append(QUOTE)
				.append(COMMA);
		stringBuilder.append(QUOTE).append(bankTransfer.getEmptyField13()).append(QUOTE).append(COMMA);
		stringBuilder.append(QUOTE).append(bankTransfer.getEmptyField14()).append(QUOTE).append(COMMA);
		stringBuilder.append(QUOTE).append(bankTransfer.getClassificationCommands()).append(QUOTE);
		// When the reference is blank, the line ends after the classification with no trailing
		// comma. This gives 15 fields instead of 16.
		if (StringUtils.isNotBlank(bankTransfer.getReferencePrincipals())) {
			stringBuilder.append(COMMA);
			stringBuilder.append(QUOTE).append(cutString(bankTransfer.getReferencePrincipals(), 20)).append(QUOTE);
		}
		stringBuilder.append(END_LINE);
		return stringBuilder.toString();
	}

	/**
	 * Texts of up to maxLength characters are returned whole; longer ones keep their first
	 * maxLength characters.
	 */
	private String cutString(String text, int maxLength) {
		return text.substring(0, Math.min(text.length(), maxLength));
	}

	private String splitText(String text, int maxPartLength, int maxLinesNumber) {
		// Double quotes become apostrophes so the text cannot close the surrounding quoted field.
		text = text.replace(QUOTE, "'");
		List<String> result = new LinkedList<>();
		// For an 80-character text, the parts are 0–35, 35–70 and 70–80, joined as "a|b|c". A
		// 150-character text yields five parts, and only the first four are kept. An empty text
		// yields "".
		for (int i = 0; i < text.length(); i = i + maxPartLength) {
			result.add(text.substring(i, Math.min((i + maxPartLength), text.length())));
		}
		return String.join("|", result.subList(0, Math.min(maxLinesNumber, result.size())));
	}

	public Long formatDate(LocalDate executionDateTransfer) {
		return Long.valueOf(executionDateTransfer.toString("YYYYMMdd"));
	}

	/**
	 * Rounding instead of truncating matters here: 19.99 * 100 is 1998.9999999999998, which rounds
	 * to 1999. A null amount throws on unboxing.
	 */
	public Long formatAmount(Double amount) {
		return Math.round(amount * 100);
	}

	/**
	 * Skips the first two characters and parses the next eight. Input shorter than 10 characters,
	 * or non-digits in that range, throws.
	 */
	public Long getNumberDirectionalBank(String numberTheBill) {
		return Long.valueOf(numberTheBill.substring(2, 10));
	}

	/**
	 * The "/WL/<nip> " prefix is added only when the NIP is not blank.
	 */
	public String buildDomesticTransferTitle(String detailsPayment, String whiteListNIP) {
		StringBuilder result = new StringBuilder();
		if (StringUtils.isNotBlank(whiteListNIP)) {
			result.append("/WL/").append(whiteListNIP).append(" ");
		}
		result.append(detailsPayment);
		return result.toString();
	}

	public String buildSplitTransferTitle(String detailsPayment, Double splitVAT, String splitIDC, String splitINV,
			String whiteListNIP) {
		StringBuilder result = new StringBuilder();
		// BigDecimal.valueOf works from the double's shortest decimal text, so 23.455 becomes
		// 23.45 under HALF_DOWN. The decimal point is then written as a comma, giving
		// "/VAT/23,45".
		BigDecimal vat = BigDecimal.valueOf(splitVAT).setScale(2, RoundingMode.HALF_DOWN);
		result.append("/VAT/").append(vat.toString().replace(".", ","));
		result.append("/IDC/").append(splitIDC);
		result.append("/INV/").append(splitINV);
		// The optional WL tag and the details text follow the /TXT/ tag.
		result.append("/TXT/");
		if (StringUtils.isNotBlank(whiteListNIP)) {
			result.append("/WL/").append(whiteListNIP).append(" ");
		}
		result.append(detailsPayment);

		return result.toString();
	}

}
