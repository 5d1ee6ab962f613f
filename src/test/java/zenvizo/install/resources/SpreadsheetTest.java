/*
 * Checks two spreadsheet generators by reading back, with POI's HSSF classes, the workbooks they
 * write. The first turns a text listing of numbered tables into one sheet per table. The second
 * runs in a child JVM whose working directory is the output folder, and it must exit with status
 * 0.
 */
package zenvizo.install.resources;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

/** MakeTable and UpdMess run as from the command line, writing under target/. */
public class SpreadsheetTest {

	@Test
	public void makeTableWritesOneSheetPerTable() throws Exception {
		File dir = new File("target/hgen/maketable");
		dir.mkdirs();
		File txt = new File(dir, "tables.txt");
		FileWriter w = new FileWriter(txt);
		// Two tables, each starting at a "Table" header line. The first has a column heading, a
		// blank line and a value with a trailing space.
		w.write("  HL7 Table 0001 - Sex <#TABLES>\nVALUE\tDESCRIPTION\tITEM#\nF\tFemale\t1\n\nM\tMale \t2\n  HL7 Table 0004 - Patient class\nE\tEmergency\t1\n");
		w.close();
		File xls = new File(dir, "out.xls");
		MakeTable.main(new String[] { txt.getPath(), xls.getPath() });
		HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(xls));
		// Three sheets for two tables, and table 0004 is at index 2.
		assertEquals(3, wb.getNumberOfSheets());
		assertEquals("0004", wb.getSheetName(2));
		HSSFSheet sex = wb.getSheet("0001");
		assertEquals("HL7 Table 0001 - Sex", sex.getRow(1).getCell((short) 0).getStringCellValue());
		// Read back with its trailing space removed.
		assertEquals("Male", sex.getRow(6).getCell((short) 2).getStringCellValue());
		assertEquals(6, sex.getLastRowNum());
	}

	@Test
	public void updMessRewritesTheMessagesWorkbookIntoMessXls() throws Exception {
		File dir = new File("target/hgen/updmess");
		dir.mkdirs();
		// Deleted first so the assertions read the file that this run writes.
		new File(dir, "mess.xls").delete();
		// The child JVM uses this JVM's class path; its working directory is dir, so mess.xls is
		// written there.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				UpdMess.class.getName()).directory(dir).inheritIO().start();
		assertEquals(0, p.waitFor());
		HSSFSheet a00 = new HSSFWorkbook(new FileInputStream(new File(dir, "mess.xls"))).getSheet("ADT-A00");
		assertEquals("ELEMENT NAME", a00.getRow(4).getCell((short) 7).getStringCellValue());
		assertEquals("Message header", a00.getRow(5).getCell((short) 7).getStringCellValue());
	}
}
