/*
 * Defines a workflow application that turns parallel parameter arrays into a list of domestic
 * Elixir transfers. It passes that list, together with the archive class and document name, to
 * ElixirUtil.addDocumentToArchive. The definition method declares the parameters, and execute and
 * set both feed run. run wraps the raw parameters in DomesticTransferParams for whole-batch
 * checks, then builds one BankTransfer per row, with per-row validation and ElixirFormatter
 * conversions. Every row is built and checked before the archive call, so a single bad row stops
 * the whole batch.
 */
package com.valdador.plugn.plus_mbank_integration.elixir.application.domestic_transfer;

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

@Application
@VariableSetter

@ComponentsFormScript("/scripts/dynamic-pwe/elixir-domestic-transfer-application-form.js")
public class ElixirDomesticTransfer {

    /**
     * The archive and Elixir services are only passed on to ElixirUtil, while the formatter
     * converts each row's values.
     */
    @Autowired
    private ArchiveService archiveService;
    @Autowired
    private ElixirService elixirService;

    @Autowired
    private ElixirFormatter elixirFormatter;

    /**
     * Parameter ids here must equal the keys DomesticTransferParams reads, and the declared types
     * must match the classes it requests: DATE_ARRAY as LocalDate[], FLOAT_ARRAY as Double[],
     * STRING_ARRAY as String[]. Only whiteListNIP and referencePrincipals are marked optional.
     * This matches the length check, which skips those two arrays when they are empty.
     */
    @Define
    public void definition(CommonDefinitionBuilder builder) {
        builder
                .id("plus_mbank_integration.elixir_domestic_transfer.application")
                .name("plus_mbank_integration.elixir_domestic_transfer.application.name")
                .description("plus_mbank_integration.elixir_domestic_transfer.application.desc")
                .category(new Category[]{Categories.PLUS_MBANK_INTEGRATION})
                .icon(SilkIconPack.MONEY)
                .parameter()
                    .id("documentClassName")
                    .name("plus_mbank_integration.elixir_domestic_transfer.documentClassName.name")
                    .description("plus_mbank_integration.elixir_domestic_transfer.documentClassName.desc")
                    .type(Types.STRING)
                .create()
                .parameter()
                    .id("documentName")
                    .name("plus_mbank_integration.elixir_domestic_transfer.documentName.name")
                    .description("plus_mbank_integration.elixir_domestic_transfer.documentName.desc")
                    .type(Types.STRING)
                .create()
                .parameter()
                    .id("executionDateTransfer")
                    .name("plus_mbank_integration.elixir_domestic_transfer.executionDateTransfer.name")
                    .type(Types.DATE_ARRAY)
                .create()
                .parameter()
                    .id("amount")
                    .name("plus_mbank_integration.elixir_domestic_transfer.amount.name")
                    .description("plus_mbank_integration.elixir_domestic_transfer.amount.desc")
                    .type(Types.FLOAT_ARRAY)
                .create()
                .parameter()
                    .id("numberTheBillPrincipals")
                    .name("plus_mbank_integration.elixir_domestic_transfer.numberTheBillPrincipals.name")
                    .description("plus_mbank_integration.elixir_domestic_transfer.numberTheBillPrincipals.desc")
                    .type(Types.STRING_ARRAY)
                .create()
                .parameter()
                    .id("numberTheBillBeneficiary")
                    .name("plus_mbank_integration.elixir_domestic_transfer.numberTheBillBeneficiary.name")
                    .description("plus_mbank_integration.elixir_domestic_transfer.numberTheBillBeneficiary.desc")
                    .type(Types.STRING_ARRAY)
                .create()
                .parameter()
                    .id("nameAndAddressPrincipals")
                    .name("plus_mbank_integration.elixir_domestic_transfer.nameAndAddressPrincipals.name")
                    .type(Types.STRING_ARRAY)
                .create()
                .parameter()
                    .id("nameAndAddressBeneficiary")
                    .name("plus_mbank_integration.elixir_domestic_transfer.nameAndAddressBeneficiary.name")
                    .type(Types.STRING_ARRAY)
                .create()
                .parameter()
                    .id("detailsPayments")
                    .name("plus_mbank_integration.elixir_domestic_transfer.detailsPayments.name")
                    .description("plus_mbank_integration.elixir_domestic_transfer.detailsPayments.desc")
                    .type(Types.STRING_ARRAY)
                .create()
                .parameter()
                    .id("whiteListNIP")
                    .name("plus_mbank_integration.elixir_domestic_transfer.whiteListNIP.name")
                    .description("plus_mbank_integration.elixir_domestic_transfer.whiteListNIP.desc")
                    .type(Types.STRING_ARRAY)
                    .optional()
                .create()
                .parameter()
                    .id("referencePrincipals")
                    .name("plus_mbank_integration.elixir_domestic_transfer.referencePrincipals.name")
                    .description("plus_mbank_integration.elixir_domestic_transfer.referencePrincipals.desc")
                    .type(Types.STRING_ARRAY)
                    .optional()
                .create();
    }

    /**
     * Both public entry points delegate to run, so either one gives the same result for the same
     * parameters.
     */
    public void execute(Parameters parameters, WorkflowContext context) throws IOException {
        run(parameters, context);
    }

    public void set(Parameters parameters, WorkflowContext context) throws IOException {
        run(parameters, context);
    }

    private void run(Parameters applicationParameters, WorkflowContext context) throws IOException {
        // Building DomesticTransferParams validates the array lengths and the document name before
        // any row is processed.
        DomesticTransferParams parameters = new DomesticTransferParams(applicationParameters);

        // Rows are built in index order into a LinkedList. collect finishes before the archive
        // call, so an invalid row at, say, index 3 throws and ElixirUtil is never reached. When
        // there are no dates, an empty list is still passed on.
        List<BankTransfer> bankTransfers = IntStream.range(0, parameters.getTableDataLength())
                .mapToObj(i -> buildBankTransfer(parameters, i))
                .collect(Collectors.toCollection(LinkedList::new));

        // The transfer list, archive class name, document name and context go to ElixirUtil
        // together with both injected services.
        ElixirUtil.addDocumentToArchive(archiveService, elixirService, bankTransfers, parameters.getDocumentClassName(), parameters.getDocumentName(), context);
    }

    /**
     * Validates row i first, then maps it field by field. i is in range for every required array
     * because their lengths were already checked to be equal.
     */
    private BankTransfer buildBankTransfer(DomesticTransferParams parameters, int i) {
        assertTransferParameters(parameters.getExecutionDateTransfer(), parameters.getAmount(), parameters.getNumberTheBillPrincipals(),
                parameters.getNumberTheBillBeneficiary(), parameters.getNameAndAddressPrincipals(), parameters.getNameAndAddressBeneficiary(), parameters.getDetailsPayments(), i);

        // The optional arrays are read once. When one is null or empty, the row gets null for that
        // value instead of indexing into the array.
        String[] whiteListNIP = parameters.getWhiteListNIP();
        String[] referencePrincipals = parameters.getReferencePrincipals();

        // Transfer type and classification command come from TransferType.DOMESTIC. The date and
        // amount pass through the formatter, and each directional bank number is obtained from the
        // formatter using the matching account number. The title is built from the row's payment
        // details plus the row's white-list NIP, or null when that array is absent.
        return BankTransfer.builder()
                .transferType(TransferType.DOMESTIC.getType())
                .executionDateTransfer(elixirFormatter.formatDate(parameters.getExecutionDateTransfer()[i]))
                .amount(elixirFormatter.formatAmount(parameters.getAmount()[i]))
                .numberDirectionalBankPrincipals(elixirFormatter.getNumberDirectionalBank(parameters.getNumberTheBillPrincipals()[i]))
                .numberTheBillPrincipals(parameters.getNumberTheBillPrincipals()[i])
                .numberTheBillBeneficiary(parameters.getNumberTheBillBeneficiary()[i])
                .nameAndAddressPrincipals(parameters.getNameAndAddressPrincipals()[i])
                .nameAndAddressBeneficiary(parameters.getNameAndAddressBeneficiary()[i])
                .numberDirectionalBankBeneficiary(elixirFormatter.getNumberDirectionalBank(parameters.getNumberTheBillBeneficiary()[i]))
                .detailsPayments(elixirFormatter.buildDomesticTransferTitle(parameters.getDetailsPayments()[i], ArrayUtils.isNotEmpty(whiteListNIP) ? whiteListNIP[i] : null))
                .classificationCommands(TransferType.DOMESTIC.getClassificationCommand())
                .referencePrincipals(ArrayUtils.isNotEmpty(referencePrincipals) ? referencePrincipals[i] : null)
                .build();
    }

    /**
     * Runs the row's field checks in a fixed order and rewraps the first failure with the
     * zero-based row index. For example, a zero amount in the third row becomes 'Transfer details
     * 2 are incorrect', with the original message kept as the cause.
     */
    private void assertTransferParameters(LocalDate[] executionDateTransfer, Double[] amount, String[] numberTheBillPrincipals,
                                          String[] numberTheBillBeneficiary, String[] nameAndAddressPrincipals, String[] nameAndAddressBeneficiary, String[] detailsPayments,
                                          int index) {
        try {
            ElixirAssertion.assertExecutionDateTransfer(executionDateTransfer[index]);
            ElixirAssertion.assertAmount(amount[index]);
            ElixirAssertion.assertNumberTheBillPrincipals(numberTheBillPrincipals[index]);
            ElixirAssertion.assertNumberTheBillBeneficiary(numberTheBillBeneficiary[index]);
            ElixirAssertion.assertNameAndAddressPrincipals(nameAndAddressPrincipals[index]);
            ElixirAssertion.assertNameAndAddressBeneficiary(nameAndAddressBeneficiary[index]);
            ElixirAssertion.assertDetailsPayments(detailsPayments[index]);
        } catch (IllegalArgumentException iae) {
            // Only IllegalArgumentException is wrapped here. Any other runtime exception from a
            // check propagates unchanged and without the row index.
            throw new IllegalArgumentException("Transfer details " + index + " are incorrect", iae);
        }
    }

}
