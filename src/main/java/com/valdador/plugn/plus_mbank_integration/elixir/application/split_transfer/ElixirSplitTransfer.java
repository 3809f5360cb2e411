/*
 * Builds one split-payment bank transfer for each row of parallel array parameters and archives
 * the resulting list as a document with the given class and name. Both execute and set call run.
 * run wraps the raw parameters in SplitTransferParams, maps each row index to a BankTransfer, and
 * passes the finished list to ElixirUtil.addDocumentToArchive. Row i reads element i of every
 * array. Each row is validated before it is formatted, and a failing row throws before anything is
 * archived.
 */
package com.valdador.plugn.plus_mbank_integration.elixir.application.split_transfer;

import com.valdador.plugn.plus_mbank_integration.Categories;
import com.valdador.plugn.plus_mbank_integration.archive.services.ArchiveService;
import com.valdador.plugn.plus_mbank_integration.assertions.ElixirAssertion;
import com.valdador.plugn.plus_mbank_integration.elixir.dto.BankTransfer;
import com.valdador.plugn.plus_mbank_integration.elixir.enums.TransferType;
import com.valdador.plugn.plus_mbank_integration.elixir.formatter.ElixirFormatter;
import com.valdador.plugn.plus_mbank_integration.elixir.services.ElixirService;
import com.valdador.plugn.plus_mbank_integration.elixir.util.ElixirUtil;
import com.valdador.pwfl.component.Category;
import com.valdador.pwfl.component.Parameters;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.WorkflowContext;
import com.valdador.pwfl.workflow.application.annotation.Application;
import com.valdador.pwfl.workflow.form.component.annotation.ComponentsFormScript;
import com.valdador.pwfl.workflow.form.variablesetter.annotation.VariableSetter;
import com.valdador.pwfl.workflow.invocable.CommonDefinitionBuilder;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.lang3.ArrayUtils;
import org.joda.time.LocalDate;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * These annotations register the class as a workflow application and variable setter, with a
 * client-side form script. The parameters declared in definition are the ones run later reads by
 * the same ids.
 */
@Application
@VariableSetter
@ComponentsFormScript("/scripts/dynamic-pwe/elixir-split-transfer-application-form.js")
public class ElixirSplitTransfer {

	/**
	 * archiveService and elixirService are only passed through to the archiving helper.
	 * elixirFormatter turns raw row values into transfer field text.
	 */
	@Autowired
	private ArchiveService archiveService;
	@Autowired
	private ElixirService elixirService;
	@Autowired
	private ElixirFormatter elixirFormatter;

	/**
	 * Apart from documentClassName and documentName, every parameter is an array holding one
	 * element per transfer. whiteListNIP and referencePrincipals are the only optional ones, and
	 * buildBankTransfer substitutes null for them when they are absent. The ids must stay
	 * identical to the keys SplitTransferParams reads.
	 */
	@Define
	public void definition(CommonDefinitionBuilder builder) {
		builder.id("plus_mbank_integration.elixir_split_transfer.application")
				.name("plus_mbank_integration.elixir_split_transfer.application.name")
				.description("plus_mbank_integration.elixir_split_transfer.application.desc")
				.category(new Category[]{Categories.PLUS_MBANK_INTEGRATION})
				.icon(SilkIconPack.MONEY)
				.parameter().id("documentClassName")
					.name("plus_mbank_integration.elixir_split_transfer.documentClassName.name")
					.description("plus_mbank_integration.elixir_split_transfer.documentClassName.desc")
					.type(Types.STRING).create()
				.parameter().id("documentName")
					.name("plus_mbank_integration.elixir_split_transfer.documentName.name")
					.description("plus_mbank_integration.elixir_split_transfer.documentName.desc")
					.type(Types.STRING).create()
				.parameter().id("executionDateTransfer")
					.name("plus_mbank_integration.elixir_split_transfer.executionDateTransfer.name")
					.type(Types.DATE_ARRAY).create()
				.parameter().id("amount")
					.name("plus_mbank_integration.elixir_split_transfer.amount.name")
					.description("plus_mbank_integration.elixir_split_transfer.amount.desc")
					.type(Types.FLOAT_ARRAY).create()
				.parameter().id("numberTheBillPrincipals")
					.name("plus_mbank_integration.elixir_split_transfer.numberTheBillPrincipals.name")
					.description("plus_mbank_integration.elixir_split_transfer.numberTheBillPrincipals.desc")
					.type(Types.STRING_ARRAY).create()
				.parameter().id("numberTheBillBeneficiary")
					.name("plus_mbank_integration.elixir_split_transfer.numberTheBillBeneficiary.name")
					.description("plus_mbank_integration.elixir_split_transfer.numberTheBillBeneficiary.desc")
					.type(Types.STRING_ARRAY).create()
				.parameter().id("nameAndAddressPrincipals")
					.name("plus_mbank_integration.elixir_split_transfer.nameAndAddressPrincipals.name")
					.type(Types.STRING_ARRAY).create()
				.parameter().id("nameAndAddressBeneficiary")
					.name("plus_mbank_integration.elixir_split_transfer.nameAndAddressBeneficiary.name")
					.type(Types.STRING_ARRAY).create()
				.parameter().id("detailsPayments")
					.name("plus_mbank_integration.elixir_split_transfer.detailsPayments.name")
					.description("plus_mbank_integration.elixir_split_transfer.detailsPayments.desc")
					.type(Types.STRING_ARRAY).create()
				.parameter().id("splitVAT")
					.name("plus_mbank_integration.elixir_split_transfer.splitVAT.name")
					.type(Types.FLOAT_ARRAY).create()
				.parameter().id("splitIDC")
					.name("plus_mbank_integration.elixir_split_transfer.splitIDC.name")
					.description("plus_mbank_integration.elixir_split_transfer.splitIDC.desc")
					.type(Types.STRING_ARRAY).create()
				.parameter().id("splitINV")
					.name("plus_mbank_integration.elixir_split_transfer.splitINV.name")
					.description("plus_mbank_integration.elixir_split_transfer.splitINV.desc")
					.type(Types.STRING_ARRAY).create()
				.parameter().id("whiteListNIP")
					.name("plus_mbank_integration.elixir_split_transfer.whiteListNIP.name")
					.description("plus_mbank_integration.elixir_split_transfer.whiteListNIP.desc")
					.type(Types.STRING_ARRAY).optional().create()
				.parameter().id("referencePrincipals")
					.name("plus_mbank_integration.elixir_split_transfer.referencePrincipals.name")
					.description("plus_mbank_integration.elixir_split_transfer.referencePrincipals.desc")
					.type(Types.STRING_ARRAY).optional().create();
	}

	/**
	 * Application entry point, identical in effect to set.
	 */
	public void execute(Parameters applicationParameters, WorkflowContext ctx) throws IOException {
		run(applicationParameters, ctx);
	}

	/**
	 * Variable-setter entry point, doing exactly what execute does.
	 */
	public void set(Parameters applicationParameters, WorkflowContext ctx) throws IOException {
		run(applicationParameters, ctx);
	}

	private void run(Parameters applicationParameters, WorkflowContext ctx) throws IOException {
		SplitTransferParams params = new SplitTransferParams(applicationParameters);
		// Rows are built in index order. A row count of zero gives an empty range, so an empty
		// list still reaches the archive step. The first row that fails validation throws out of
		// the stream.
		List<BankTransfer> bankTransfers = IntStream.range(0, params.getTableDataLength())
				.mapToObj(i -> buildBankTransfer(params, i))
				.collect(Collectors.toCollection(LinkedList::new));
		// Archiving runs only after every row has been built successfully, so a bad row stores
		// nothing.
		ElixirUtil.addDocumentToArchive(archiveService, elixirService, bankTransfers, params.getDocumentClassName(),
				params.getDocumentName(), ctx);
	}

	/**
	 * Validates the row first, so the formatter never sees values that failed the assertions. Each
	 * field is either copied from element index or derived by the formatter. The date and amount
	 * are formatted, and the directional bank numbers come from the principal and beneficiary
	 * account numbers. The payment title combines details, VAT, IDC, INV and the optional
	 * whitelist entry.
	 */
	private BankTransfer buildBankTransfer(SplitTransferParams params, int index) {
		assertTransferParameters(params.getExecutionDateTransfer(), params.getAmount(),
				params.getNumberTheBillPrincipals(), params.getNumberTheBillBeneficiary(),
				params.getNameAndAddressPrincipals(), params.getNameAndAddressBeneficiary(),
				params.getDetailsPayments(), params.getSplitVAT(),
				params.getSplitIDC(), params.getSplitINV(), index);
		// ArrayUtils.isNotEmpty is false for both null and empty arrays, and then the row gets
		// null for that field. When these arrays are non-empty, SplitTransferParams has already
		// matched their length to the row count, so indexing them here stays in range.
		String[] whiteListNIP = params.getWhiteListNIP();
		String[] referencePrincipals = params.getReferencePrincipals();
		return BankTransfer.builder()
				.transferType(TransferType.SPLIT.getType())
				.executionDateTransfer(elixirFormatter.formatDate(params.getExecutionDateTransfer()[index]))
				.amount(elixirFormatter.formatAmount(params.getAmount()[index]))
				.numberDirectionalBankPrincipals(elixirFormatter.getNumberDirectionalBank(params.getNumberTheBillPrincipals()[index]))
				.numberTheBillPrincipals(params.getNumberTheBillPrincipals()[index])
				.numberTheBillBeneficiary(params.getNumberTheBillBeneficiary()[index])
				.nameAndAddressPrincipals(params.getNameAndAddressPrincipals()[index])
				.nameAndAddressBeneficiary(params.getNameAndAddressBeneficiary()[index])
				.numberDirectionalBankBeneficiary(elixirFormatter.getNumberDirectionalBank(params.getNumberTheBillBeneficiary()[index]))
				.detailsPayments(elixirFormatter.buildSplitTransferTitle(params.getDetailsPayments()[index],
						params.getSplitVAT()[index], params.getSplitIDC()[index], params.getSplitINV()[index], ArrayUtils.isNotEmpty(whiteListNIP) ? whiteListNIP[index] : null))
				.classificationCommands(TransferType.SPLIT.getClassificationCommand())
				.referencePrincipals(ArrayUtils.isNotEmpty(referencePrincipals) ? referencePrincipals[index] : null)
				.build();
	}

	/**
	 * Checks only the element at index of each required array; the optional arrays are not checked
	 * here. An IllegalArgumentException from any assertion is rethrown with the row index in the
	 * message and the original as cause. For example, a bad amount in the third row gives
	 * "Transfer details 2 are incorrect". Other exception types pass through unwrapped.
	 */
	private void assertTransferParameters(LocalDate[] executionDateTransfer, Double[] amount,
			String[] numberTheBillPrincipals, String[] numberTheBillBeneficiary,
			String[] nameAndAddressPrincipals, String[] nameAndAddressBeneficiary,
			String[] detailsPayments, Double[] splitVAT, String[] splitIDC, String[] splitINV,
			int index) {
		try {
			ElixirAssertion.assertExecutionDateTransfer(executionDateTransfer[index]);
			ElixirAssertion.assertAmount(amount[index]);
			ElixirAssertion.assertNumberTheBillPrincipals(numberTheBillPrincipals[index]);
			ElixirAssertion.assertNumberTheBillBeneficiary(numberTheBillBeneficiary[index]);
			ElixirAssertion.assertNameAndAddressPrincipals(nameAndAddressPrincipals[index]);
			ElixirAssertion.assertNameAndAddressBeneficiary(nameAndAddressBeneficiary[index]);
			// Details, VAT, IDC and INV are checked together because the formatter merges these
			// four into one payment title.
			ElixirAssertion.assertSplitDetailsPayments(detailsPayments[index], splitVAT[index],
					splitIDC[index], splitINV[index]);
		} catch (IllegalArgumentException iae) {
			throw new IllegalArgumentException("Transfer details " + index + " are incorrect", iae);
		}
	}

}
