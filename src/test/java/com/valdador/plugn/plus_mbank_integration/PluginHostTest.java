/*
 * Starts the StandInHost Spring Boot application with this plug-in and drives both Elixir transfer
 * components through its ComponentRegistry, ComponentRunner and MockMvc endpoints. It checks the
 * registered definitions, the archived file contents, failing runs, the document-class picker and
 * the parameters form. A temporary folder is made once and passed to the host as
 * host.archive-folder before the context starts, and each test empties it first, so archived()
 * sees only that test's output. transfers() gives the shared two-row JSON parameter set and row()
 * builds the exact line expected for one transfer, so most tests compare whole files rather than
 * single fields.
 */
package com.valdador.plugn.plus_mbank_integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.valdador.pwfl.host.ComponentRegistry;
import com.valdador.pwfl.host.ComponentRunner;
import com.valdador.pwfl.host.StandInHost;

import java.nio.file.Files;
import java.nio.file.Path;

import org.hamcrest.Matchers;
import org.joda.time.LocalDate;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.util.FileSystemUtils;

/**
 * Runs the plug-in in the stand-in host, as the host joins it.
 */
@SpringBootTest(classes = StandInHost.class)
@AutoConfigureMockMvc
class PluginHostTest {

    /**
     * Ids under which the two components are registered; ComponentRegistry.get throws
     * IllegalArgumentException for any other id.
     */
    private static final String DOMESTIC = "plus_mbank_integration.elixir_domestic_transfer.application";
    private static final String SPLIT = "plus_mbank_integration.elixir_split_transfer.application";
    /**
     * Tomorrow and the day after, computed once when the class loads, so they pass the
     * execution-date check, which lets today through and rejects yesterday; transfers() writes
     * them in yyyy-MM-dd form for the runner's date parsing.
     */
    private static final LocalDate DAY1 = LocalDate.now().plusDays(1);
    private static final LocalDate DAY2 = LocalDate.now().plusDays(2);
    private static Path archive;

    @Autowired
    private ComponentRegistry registry;
    @Autowired
    private ComponentRunner runner;
    @Autowired
    private ObjectMapper objectMapper;
    @Autowired
    private MockMvc mvc;

    /**
     * Creates the folder and hands its path to the host as host.archive-folder; the supplier is
     * read when the context is built, so archive is already set by then.
     */
    @DynamicPropertySource
    static void archiveFolder(DynamicPropertyRegistry properties) throws Exception {
        archive = Files.createTempDirectory("archive");
        properties.add("host.archive-folder", archive::toString);
    }

    /**
     * Deletes the folder with everything in it and recreates it empty, so each test starts without
     * files from earlier runs; the domestic test also calls this between its two runs.
     */
    @BeforeEach
    void emptyArchive() throws Exception {
        FileSystemUtils.deleteRecursively(archive);
        Files.createDirectories(archive);
    }

    /**
     * Two transfers as the host would send them: the second has an empty whiteListNIP and
     * referencePrincipals, and a beneficiary name containing double quotes (escaped with
     * backslashes in the text block so the JSON stays valid), which the expected rows show turned
     * into single quotes.
     */
    private ObjectNode transfers() throws Exception {
        return (ObjectNode) objectMapper.readTree("""
                {"documentClassName": "Elixir transfer files", "documentName": "transfers.txt",
                 "executionDateTransfer": ["%s", "%s"], "amount": [1250.5, 99.99],
                 "numberTheBillPrincipals": ["12114020040000300201355387", "12114020040000300201355387"],
                 "numberTheBillBeneficiary": ["61109010140000071219812874", "27105000997603123456789123"],
                 "nameAndAddressPrincipals": ["ACME Sp. z o.o.", "ACME Sp. z o.o."],
                 "nameAndAddressBeneficiary": ["Jan Kowalski", "Office \\"Supplies\\""],
                 "detailsPayments": ["Invoice FV/1", "Invoice FV/2"],
                 "whiteListNIP": ["5260250274", ""], "referencePrincipals": ["REF-1", ""]}
                """.formatted(DAY1, DAY2));
    }

    /**
     * Expected Elixir line for one transfer: type 110, date as yyyyMMdd, amount in hundredths
     * (1250.5 gives 125050), the principal's bank number, the quoted accounts and names, 0, the
     * beneficiary's bank number, the title, two empty fields and end, which holds the
     * classification and, when present, the reference; each line ends in CRLF. Bank numbers are
     * characters 3 to 10 of the account, e.g. 61109010140000071219812874 gives 10901014.
     */
    private String row(LocalDate day, String amount, String beneficiary, String name, String bank, String title, String end) {
        return "110," + day.toString("yyyyMMdd") + "," + amount + ",11402004,0,\"12114020040000300201355387\",\"" + beneficiary
                + "\",\"ACME Sp. z o.o.\",\"" + name + "\",0," + bank + ",\"" + title + "\",\"\",\"\"," + end + "\r\n";
    }

    /**
     * Reads the file the run stored under subfolder 1 of the archive, named after the documentName
     * parameter.
     */
    private String archived() throws Exception {
        return Files.readString(archive.resolve("1").resolve("transfers.txt"));
    }

    /**
     * Definitions are read through describe, so names and parameter labels must resolve as message
     * keys; the domestic component must be registered as both application and variable setter, and
     * whiteListNIP as an optional string array.
     */
    @Test
    void registersBothComponentsWithTranslatedDefinitions() {
        String domestic = registry.describe(registry.get(DOMESTIC));
        assertTrue(domestic.contains("name: Elixir domestic transfer\n"), domestic);
        assertTrue(domestic.contains("application: yes, variable setter: yes\n"));
        assertTrue(domestic.contains("    whiteListNIP: White list NIPs (STRING_ARRAY, optional)"));
        String split = registry.describe(registry.get(SPLIT));
        assertTrue(split.contains("form script: /scripts/dynamic-pwe/elixir-split-transfer-application-form.js\n"));
        assertTrue(split.contains("    splitVAT: VAT amounts (FLOAT_ARRAY)\n"));
    }

    /**
     * The first row carries the white-list NIP as a /WL/ prefix of the title and its reference
     * after classification 51; the second, with blank NIP and reference, has the plain title and
     * no reference column. Execute and set must write the same file, and emptying the folder
     * between them keeps the second comparison from seeing the first file.
     */
    @Test
    void domesticTransferArchivesItsRowsAsApplicationAndAsVariableSetter() throws Exception {
        String expected = row(DAY1, "125050", "61109010140000071219812874", "Jan Kowalski", "10901014",
                "/WL/5260250274 Invoice FV/1", "\"51\",\"REF-1\"")
                + row(DAY2, "9999", "27105000997603123456789123", "Office 'Supplies'", "10500099", "Invoice FV/2", "\"51\"");
        runner.run(DOMESTIC, "execute", transfers(), 10L, 20L);
        assertEquals(expected, archived());
        emptyArchive();
        runner.run(DOMESTIC, "set", transfers(), 10L, 20L);
        assertEquals(expected, archived());
    }

    /**
     * Split rows use classification 53 and a title of /VAT/amount/IDC/NIP/INV/invoice/TXT/
     * followed by the domestic title, cut into 35-character pieces joined by a bar. Worked:
     * /VAT/233,83/IDC/5260250274/INV/FV/1 is exactly 35 characters, so the bar falls before /TXT/;
     * in the second row 18.7 becomes 18,70, and the first piece ends on the slash before TXT.
     */
    @Test
    void splitTransferArchivesItsRows() throws Exception {
        ObjectNode values = transfers();
        values.set("splitVAT", objectMapper.readTree("[233.83, 18.7]"));
        values.set("splitIDC", objectMapper.readTree("[\"5260250274\", \"1234567890\"]"));
        values.set("splitINV", objectMapper.readTree("[\"FV/1\", \"FV/2\"]"));
        runner.run(SPLIT, "set", values, 10L, 20L);
        assertEquals(row(DAY1, "125050", "61109010140000071219812874", "Jan Kowalski", "10901014",
                "/VAT/233,83/IDC/5260250274/INV/FV/1|/TXT//WL/5260250274 Invoice FV/1", "\"53\",\"REF-1\"")
                + row(DAY2, "9999", "27105000997603123456789123", "Office 'Supplies'", "10500099",
                "/VAT/18,70/IDC/1234567890/INV/FV/2/|TXT/Invoice FV/2", "\"53\""), archived());
    }

    /**
     * Three ways to fail: an unknown document class, a zero amount in the second row (reported as
     * index 1, with the amount check's message as cause), and a missing required parameter, which
     * the runner rejects before the component runs. The final listing requires that none of them
     * leaves a file, although the first row of badSecondRow is valid.
     */
    @Test
    void failedRunsArchiveNothing() throws Exception {
        ObjectNode unknownClass = transfers().put("documentClassName", "Nope");
        assertEquals("Document class 'Nope' doesn't exist!",
                assertThrows(IllegalArgumentException.class, () -> runner.run(DOMESTIC, "execute", unknownClass, 1L, 2L)).getMessage());
        ObjectNode badSecondRow = transfers();
        badSecondRow.set("amount", objectMapper.readTree("[1.0, 0]"));
        IllegalArgumentException error = assertThrows(IllegalArgumentException.class, () -> runner.run(DOMESTIC, "execute", badSecondRow, 1L, 2L));
        assertEquals("Transfer details 1 are incorrect", error.getMessage());
        assertEquals("Amount must be greater than 0 ", error.getCause().getMessage());
        ObjectNode missingAmount = transfers();
        missingAmount.remove("amount");
        assertEquals("Missing required parameter: amount",
                assertThrows(IllegalArgumentException.class, () -> runner.run(SPLIT, "set", missingAmount, 1L, 2L)).getMessage());
        try (var files = Files.list(archive)) {
            assertFalse(files.findAny().isPresent());
        }
    }

    /**
     * With query invoices, start 1 and limit 1 must return one class, id 4, while total still
     * counts both matches; leaving out limit must give 400.
     */
    @Test
    void pickerGivesAPageOfMatchingClassesAndTheTotal() throws Exception {
        mvc.perform(get("/api/document/classes").param("query", "invoices").param("start", "1").param("limit", "1"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.total").value(2))
                .andExpect(jsonPath("$.data.length()").value(1))
                .andExpect(jsonPath("$.data[0].id").value(4))
                .andExpect(jsonPath("$.data[0].name").value("Sales invoices"))
                .andExpect(jsonPath("$.data[0].displayName").value("Sales invoices"))
                .andExpect(jsonPath("$.data[0].description").value("Invoices issued"));
        mvc.perform(get("/api/document/classes").param("query", "invoices").param("start", "0"))
                .andExpect(status().isBadRequest());
    }

    /**
     * For each component the form must have a documentClassName input and load the component's own
     * form script; that script must in turn pull in the shared picker script, which calls the
     * class endpoint.
     */
    @Test
    void parametersFormLoadsTheDocumentClassPicker() throws Exception {
        for (String id : new String[]{DOMESTIC, SPLIT}) {
            String script = registry.get(id).formScript();
            mvc.perform(get("/components/" + id + "/form"))
                    .andExpect(content().string(Matchers.containsString("<input name=\"documentClassName\">")))
                    .andExpect(content().string(Matchers.containsString("<script src=\"" + script + "\">")));
            mvc.perform(get(script)).andExpect(content().string(Matchers.containsString("/scripts/dynamic-pwe/document-class-picker.js")));
        }
        mvc.perform(get("/scripts/dynamic-pwe/document-class-picker.js"))
                .andExpect(content().string(Matchers.containsString("'/api/document/classes?query='")));
    }
}
