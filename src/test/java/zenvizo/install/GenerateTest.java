/*
 * Runs the Generate tools through main with command-line flags, writing into a fresh folder
 * repository under target/hgen or, once, an HSQLDB database, then reopens the store through a new
 * DataEngineAdmin and checks record names, iterator and writer classes and the display text of
 * stored qualifiers. The display checks match substrings, so they fix the exact wording
 * MessageQualifier.display produces for fields, formulas and presets. The usage test checks that
 * -? stores nothing and that a run with no store flags fails on the server URL. The last test
 * calls GenerateHPRIMXls.readFile directly on a workbook altered with POI and written into the
 * class folder.
 */
package zenvizo.install;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

import zenvizo.connector.data.MessageQualifier;
import zenvizo.server.system.data.DataEngineManager;
import zenvizo.tools.DataEngineAdmin;
import zenvizo.util.ListedMap;

/**
 * The Generate* tools run as from the command line into a folder or database store under target/,
 * which a new session then reads back.
 */
public class GenerateTest {

	/** An empty folder under target/hgen. */
	private static String dir(String name) {
		// The folder is deleted but not created again, so the usage test can check that a -? run
		// never creates it.
		File dir = new File("target/hgen/" + name);
		delete(dir);
		return dir.getPath();
	}

	/**
	 * Depth first: children go before their folder, since File.delete leaves a non-empty folder in
	 * place; listFiles is null for a plain or missing file.
	 */
	private static void delete(File f) {
		File[] files = f.listFiles();
		for (int i = 0; files != null && i < files.length; i++)
			delete(files[i]);
		f.delete();
	}

	/**
	 * A separate DataEngineAdmin on the same folder, so the data is read back through a session
	 * other than the tool's.
	 */
	private static DataEngineManager open(String dir) throws Exception {
		DataEngineAdmin adm = new DataEngineAdmin();
		adm.setRepository(dir);
		return adm.create();
	}

	/**
	 * Every record stored by these tools is read back as a MessageQualifier, and its display text
	 * is what the assertions search.
	 */
	private static String display(DataEngineManager mgr, String key, String name) throws Exception {
		return ((MessageQualifier) mgr.get(key, name)).display();
	}

	@Test
	public void hl7StoresItsDefinitionsForALaterReader() throws Exception {
		String dir = dir("hl7");
		GenerateHL7.main(new String[] { "-dir", dir });
		DataEngineManager mgr = open(dir);
		// The default HL7 run stores 14 composites and only the four segments below.
		assertEquals(14, mgr.names("HL7_COMP").size());
		assertEquals(Arrays.asList("EVN", "MSH", "PID", "PV1"), mgr.names("HL7_SEG"));
		assertEquals("zenvizo.convert.LineIterator", mgr.getMessageIterator("HL7_MSG"));
		assertEquals("zenvizo.convert.LineMessageWriter", mgr.getMessageWriter("HL7_MSG"));
		assertTrue(display(mgr, "HL7_SEG", "PID").contains("field 5: PatientName zenvizo.connector.MessageIndexedRecord -> HL7_COMP/PN"));
		assertTrue(display(mgr, "HL7_MSG", "MSG").contains("formula: fieldEquals({1,\"MSH\",\"|\"})>0"));
		assertTrue(display(mgr, "DEMO_XML", "patient").contains("formula: contains(\"<patient>\")!=0"));
		// mouvement is enabled like every other record
		assertTrue(display(mgr, "DEMO_XML", "mouvement").startsWith("qualifier mouvement enable=true"));
	}

	@Test
	public void hl7FullIntoDatabase() throws Exception {
		// HSQLDB's shutdown=true closes the database when its last connection closes, so the
		// tool's writes are on disk before the admin opens it again.
		String url = "jdbc:hsqldb:file:" + dir("hl7db") + "/de;shutdown=true";
		// -f asks for the full set; the password argument is empty.
		GenerateHL7.main(new String[] { "-f", "-jdbc", "org.hsqldb.jdbcDriver", "-url", url, "-u", "sa", "-p", "" });
		DataEngineAdmin adm = new DataEngineAdmin();
		adm.setJdbcDriver("org.hsqldb.jdbcDriver");
		adm.setUrl(url);
		adm.setUser("sa");
		adm.setPassword("");
		DataEngineManager mgr = adm.create();
		// The full run stores 62 segments where the default one stores four.
		assertEquals(62, mgr.names("HL7_SEG").size());
		assertEquals(Arrays.asList("mouvement", "patient"), mgr.names("DEMO_XML"));
		assertEquals("zenvizo.convert.LineIterator", mgr.getMessageIterator("HL7_MSG"));
		mgr.remove();
	}

	@Test
	public void serverUrlFailsClearlyAndUsageStoresNothing() throws Exception {
		// With neither -dir nor -url, main must fail with an IOException naming the default server
		// URL.
		try {
			GenerateHL7.main(new String[0]);
			fail();
		} catch (IOException e) {
			assertTrue(e.getMessage().contains("jbrmi://localhost:1099"));
		}
		String dir = dir("usage");
		// -? only prints usage; GenerateHPRIMXls prints it to System.err, which is captured below.
		GenerateHL7.main(new String[] { "-?", "-dir", dir });
		GenerateHL7Xls.main(new String[] { "-?", "-dir", dir });
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setErr(new PrintStream(out));
		try {
			GenerateHPRIMXls.main(new String[] { "-?", "-dir", dir });
		} finally {
			// Restored in finally so the capture does not swallow later test output.
			System.setErr(err);
		}
		assertTrue(out.toString().contains("-prefix (default HPRIM_22)"));
		// No -? run created the folder.
		assertFalse(new File(dir).exists());
	}

	@Test
	public void hprimTypesTheObrDoctorsAsTheCmaComponent() throws Exception {
		String dir = dir("hprim");
		// -f with -dir: the full HPRIM set into the folder.
		GenerateHprim.main(new String[] { "-f", "-dir", dir });
		DataEngineManager mgr = open(dir);
		assertEquals(13, mgr.names("HPRIM_SEG").size());
		assertEquals("zenvizo.convert.HprimIterator", mgr.getMessageIterator("HPRIM_SEG"));
		String obr = display(mgr, "HPRIM_SEG", "OBR");
		// Both OBR doctor fields point to the CMA composite.
		assertTrue(obr.contains("preleveur zenvizo.connector.MessageIndexedRecord -> HPRIM_COMP/CMA"));
		assertTrue(obr.contains("prescripteur zenvizo.connector.MessageIndexedRecord -> HPRIM_COMP/CMA"));
	}

	@Test
	public void dspStoresXmlLayoutsWithTheirNestedNode() throws Exception {
		String dir = dir("dsp");
		GenerateDsp.main(new String[] { "-dir", dir });
		DataEngineManager mgr = open(dir);
		// Nine XML layouts are stored.
		assertEquals(9, mgr.names("XML").size());
		String m1 = display(mgr, "XML", "enregistrementM1ID");
		assertTrue(m1.contains("adresse zenvizo.connector.XMLIndexedRecord -> XML/adresse"));
		// The nested node keeps its attribute list, here one attribute with an empty value.
		assertTrue(m1.contains("attributes {mode=}"));
	}

	@Test
	public void hl7XlsDefaultStoresTheBasicRecordsAndTheGenericMessage() throws Exception {
		String dir = dir("hl7xls");
		// No -f: only the basic segments and the generic ADT-A00 message.
		GenerateHL7Xls.main(new String[] { "-dir", dir });
		DataEngineManager mgr = open(dir);
		assertEquals(Arrays.asList("EVN", "MSH", "PID", "PV1", "ZFU"), mgr.names("HL7_SEG"));
		assertEquals(Arrays.asList("ADT-A00"), mgr.names("HL7_MSG"));
		// The default run stores no groups at all.
		assertEquals(Arrays.asList(), mgr.names("HL7_GRP"));
		assertEquals("zenvizo.convert.LineMessageWriter", mgr.getMessageWriter("HL7_SEG"));
		String pid = display(mgr, "HL7_SEG", "PID");
		assertTrue(pid.contains("Mother_sMaidenName zenvizo.connector.MessageIndexedRecord -> HL7_COMP/XPN"));
		// Sex holds one character taken from F, M, O or U.
		assertTrue(pid.contains("Sex java.lang.String [maxlength(java.lang.Integer)=1, values(java.lang.String)=F,M,O,U]"));
		// In Java source "^~\\&" is the four characters ^~\&, the preset value of the field.
		assertTrue(display(mgr, "HL7_SEG", "MSH").contains("EncodingCharacters java.lang.String [maxlength(java.lang.Integer)=4, required(java.lang.Boolean)=true] = ^~\\&"));
	}

	@Test
	public void hl7XlsFullWithPostfix() throws Exception {
		String dir = dir("hl7xlsfull");
		// With -postfix _ADT the messages are stored under HL7_ADT instead of HL7_MSG.
		GenerateHL7Xls.main(new String[] { "-f", "-postfix", "_ADT", "-dir", dir });
		DataEngineManager mgr = open(dir);
		// the generic ADT-A00 stays out of a full run whatever the postfix
		assertEquals(Arrays.asList("ADT-A01", "ADT-A03", "ADT-A08"), mgr.names("HL7_ADT"));
		String a01 = display(mgr, "HL7_ADT", "ADT-A01");
		assertTrue(a01.contains("field 5: INSURANCE zenvizo.connector.MessageIndexedRecord -> HL7_GRP/INSURANCE"));
		// the message type and the event preset the two fields of MSH/MessageType
		assertTrue(a01.contains("config=[MSH/MessageType/MessageType(java.lang.String)=ADT, MSH/MessageType/Event(java.lang.String)=A01,"));
		// The full run stores two groups.
		assertEquals(2, mgr.names("HL7_GRP").size());
		// segments taken from GenerateHL7 keep their composite fields
		assertEquals(63, mgr.names("HL7_SEG").size());
		assertTrue(display(mgr, "HL7_SEG", "AL1").contains("AllergyCodeMnemonicDescription zenvizo.connector.MessageIndexedRecord -> HL7_COMP/CE"));
	}

	@Test
	public void hprimXlsDefaultKeepsHPLAndPresetsTheSeparators() throws Exception {
		String dir = dir("hprimxls");
		// The default prefix is HPRIM_22, so the keys below start with it.
		GenerateHPRIMXls.main(new String[] { "-dir", dir });
		DataEngineManager mgr = open(dir);
		// Names come back sorted: H, L, P.
		assertEquals(Arrays.asList("H", "L", "P"), mgr.names("HPRIM_22_SEG"));
		assertEquals(5, mgr.names("HPRIM_22_COMP").size());
		String h = display(mgr, "HPRIM_22_SEG", "H");
		// The separators field is preset to ~^\&, four characters and required.
		assertTrue(h.contains("DefinitionDesSeparateurs java.lang.String [maxlength(java.lang.Integer)=4, required(java.lang.Boolean)=true] = ~^\\&"));
		assertTrue(display(mgr, "HPRIM_22_SEG", "P").contains("formula: startsWith(\"P|\")!=0"));
	}

	@Test
	public void hprimXlsVeryFullStoresGroupsAndMessages() throws Exception {
		String dir = dir("hprimxlsfull");
		// -F, upper case, goes further than -f and also stores groups and messages.
		GenerateHPRIMXls.main(new String[] { "-F", "-dir", dir });
		DataEngineManager mgr = open(dir);
		assertEquals(4, mgr.names("HPRIM_22_SEG").size());
		assertEquals(Arrays.asList("PATIENT"), mgr.names("HPRIM_22_GRP"));
		String oru = display(mgr, "HPRIM_22_MSG", "ORU-R01");
		// ORU-R01 is recognised by field 7 of its line ending in R01.
		assertTrue(oru.contains("formula: fieldEndsWith({7,\"R01\",\"|\"})>0"));
		assertTrue(oru.contains("PATIENT zenvizo.connector.MessageIndexedRecord -> HPRIM_22_GRP/PATIENT"));
		assertTrue(oru.contains("config=[MSH/MessageType/MessageType(java.lang.String)=ORU, MSH/MessageType/Event(java.lang.String)=R01,"));
	}

	@Test
	public void hprimXlsReadsASegmentSheetWithoutFormulaCellAndTheSheetsAfterIt() throws Exception {
		// the segments workbook with no cell in I6 of its OBR sheet, put on the class path
		HSSFWorkbook wb = new HSSFWorkbook(GenerateTest.class.getResourceAsStream("/zenvizo/install/SEGMENTS_HPRIM2.2.xls"));
		// Row index 5 and cell index 8 are the sixth row and the ninth column, so this removes
		// cell I6 of the OBR sheet.
		HSSFRow row = wb.getSheet("OBR").getRow(5);
		row.removeCell(row.getCell((short) 8));
		// The copy is written into the folder the test classes load from, so readFile can find it
		// by its class-path name.
		File classes = new File(GenerateTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		FileOutputStream out = new FileOutputStream(new File(classes, "zenvizo/install/NOFORMULA.xls"));
		wb.write(out);
		out.close();
		GenerateHPRIMXls gen = new GenerateHPRIMXls();
		// The sheets read are stored in gen.map under "SEG", the key passed as the second
		// argument.
		gen.readFile("zenvizo/install/NOFORMULA.xls", "SEG", null, "|", GenerateHPRIMXls.TYPE_SEGMENT);
		ListedMap seg = (ListedMap) gen.map.get("SEG");
		// The sheets come back in workbook order, and L after OBR shows reading went on past the
		// sheet without the cell.
		assertEquals(Arrays.asList("H", "P", "OBR", "L"), new ArrayList<Object>(seg.keySet()));
		// Without the cell, OBR still gets a startsWith formula on its segment name.
		assertTrue(((MessageQualifier) seg.get("OBR")).display().contains("formula: startsWith(\"OBR\")>0"));
	}
}
