/*
 * Converts a text dump of reference tables into an Excel workbook with POI. The constructor builds
 * three cell styles and a first notes sheet. main then reads the text line by line: a line
 * starting with two spaces opens a new sheet through createSheet, and every other non-empty line
 * becomes a row through fillSheet. save writes the result. The fields s, r, c and rownum carry the
 * current sheet and its next free row between calls, so fillSheet always writes to the most
 * recently created sheet.
 */
package zenvizo.install.resources;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import zenvizo.util.StringParser;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;

public class MakeTable {

  HSSFWorkbook wb;
  HSSFSheet s;
  HSSFRow r;
  HSSFCell c;

  HSSFCellStyle title;
  HSSFCellStyle header;
  HSSFCellStyle cs;

  HSSFFont titleFont;
  HSSFFont headerFont;
  HSSFFont font;

  /**
   * nbSheet is the index handed to setSheetName, kept equal to the creation order of sheets;
   * rownum is the next data row on the current sheet.
   */
  short nbSheet=0;
  short rownum=5;

  public MakeTable() {

    wb= new HSSFWorkbook();

    title = wb.createCellStyle();
    titleFont = wb.createFont();
    titleFont.setBoldweight( HSSFFont.BOLDWEIGHT_BOLD);
    titleFont.setFontHeightInPoints((short)20);
    title.setFont(titleFont);

    header = wb.createCellStyle();
    header.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
    header.setFillForegroundColor(HSSFColor.GREY_25_PERCENT.index);
    header.setBorderBottom(HSSFCellStyle.BORDER_THIN);
    header.setBorderTop(HSSFCellStyle.BORDER_THIN);
    header.setBorderRight(HSSFCellStyle.BORDER_THIN);
    header.setBorderLeft(HSSFCellStyle.BORDER_THIN);
    headerFont = wb.createFont();
    headerFont.setBoldweight( HSSFFont.BOLDWEIGHT_BOLD);
    headerFont.setFontHeightInPoints((short)8);
    header.setFont(headerFont);

    cs = wb.createCellStyle();
    cs.setBorderBottom(HSSFCellStyle.BORDER_THIN);
    cs.setBorderTop(HSSFCellStyle.BORDER_THIN);
    cs.setBorderRight(HSSFCellStyle.BORDER_THIN);
    cs.setBorderLeft(HSSFCellStyle.BORDER_THIN);
    font = wb.createFont();
    font.setFontHeightInPoints((short)10);
    cs.setFont(font);

    s = wb.createSheet();
    // Sheet 0 is the notes sheet, named "Entete".
    wb.setSheetName(nbSheet++, "Entete", HSSFWorkbook.ENCODING_UTF_16);

    r = s.createRow((short)1);
    c=r.createCell((short)0);
    c.setCellStyle(title);
    c.setCellValue("Tables de référence HL7");

    HSSFCellStyle entete=wb.createCellStyle();
    HSSFFont f=wb.createFont();
    f.setFontHeightInPoints((short)10);
    f.setBoldweight( HSSFFont.BOLDWEIGHT_BOLD);
    entete.setFont(f);

    // The seven notes fill rows 5 to 11, so rownum becomes 12 after the last one.
    int row=5;
    r = s.createRow((short)row++);
    c=r.createCell((short)0);
    c.setCellStyle(entete);
    c.setCellValue("Généré à partir de l'URL");

    r = s.createRow((short)row++);
    c=r.createCell((short)0);
    c.setCellStyle(entete);
    c.setCellValue("http://tables.example/oldhtml/tables.html");

    r = s.createRow((short)row++);
    c=r.createCell((short)0);
    c.setCellStyle(entete);
    c.setCellValue("Le fichier html est sauvé en txt");

    r = s.createRow((short)row++);
    c=r.createCell((short)0);
    c.setCellStyle(entete);
    c.setCellValue("Chaque feuille commence par au moins 2 blancs");

    r = s.createRow((short)row++);
    c=r.createCell((short)0);
    c.setCellStyle(entete);
    c.setCellValue("chaque ligne = valeur <tab> description <tab> index");

    r = s.createRow((short)row++);
    c=r.createCell((short)0);
    c.setCellStyle(entete);
    c.setCellValue("les lignes vides sont ignorées");

    r = s.createRow((short)row++);
    c=r.createCell((short)0);
    c.setCellStyle(entete);
    c.setCellValue("Généré le "+new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));

    // Width is in 1/256ths of a character, so 18000 is about 70 characters.
    s.setColumnWidth((short)0,(short)18000);
    // Lines before the first table go below these notes.
    rownum=(short)row;
  }

  /**
   * Writes the whole workbook at once, so it must come after the last fillSheet.
   */
  public void save(String fileName) throws IOException {
    FileOutputStream out=new FileOutputStream(fileName);
    wb.write(out);
    out.close();
  }

  static public void main(String args[]) throws Exception {
    MakeTable mk=new MakeTable();

    BufferedReader in = new BufferedReader(new FileReader(args[0]));
    String line;
    while ((line=in.readLine())!=null) {
      if( line.length()==0 ) continue;

      // Tested before the header check, so any line with two leading spaces is taken as a table
      // title.
      if( line.startsWith("  ") ) {
        mk.createSheet(line.trim());
        continue;
      }

      // The text's own column header line is skipped because createSheet writes its own header
      // row.
      if( "VALUE\tDESCRIPTION\tITEM#".equals(line) ) continue;

      // Only the end is stripped: a leading tab stands for an empty value column.
      mk.fillSheet(line.stripTrailing());
    }
    in.close();

    mk.save(args[1]);
  }

  void createSheet(String name) {
    // Builds the sheet name. For example, "Table 0001 - Sex <#TABLES>" becomes the title "Table
    // 0001 - Sex"; the text before '-' is "Table 0001", and the part after its last space, "0001",
    // becomes the sheet name.
    int idx=name.lastIndexOf("<#TABLES>");
    if( idx!=-1 ) name=name.substring(0,idx).trim();

    String tableName = name;
    idx = tableName.indexOf('-');
    if( idx!=-1 ) tableName=tableName.substring(0,idx).trim();
    idx = tableName.lastIndexOf(' ');
    if( idx!=-1 ) tableName=tableName.substring(idx+1).trim();
    // The characters / \ * ? [ ] in the sheet name become underscores.
    tableName=tableName.replace('/','_');
    tableName=tableName.replace('\\','_');
    tableName=tableName.replace('*','_');
    tableName=tableName.replace('?','_');
    tableName=tableName.replace('[','_');
    tableName=tableName.replace(']','_');

    System.out.println("createSheet("+name+") <"+name+">");

    s = wb.createSheet();
    wb.setSheetName(nbSheet++, tableName,HSSFWorkbook.ENCODING_UTF_16);

    r = s.createRow((short)1);
    c=r.createCell((short)0);
    c.setCellStyle(title);
    c.setCellValue(name);

    // The header occupies row 4, columns 1 to 3, and resetting rownum to 5 puts data right under
    // it.
    r = s.createRow((short)4);
    c=r.createCell((short)1);
    c.setCellStyle(header);
    c.setCellValue("Value");
    c=r.createCell((short)2);
    c.setCellStyle(header);
    c.setCellValue("Description");
    c=r.createCell((short)3);
    c.setCellStyle(header);
    c.setCellValue("Item#");

    s.setColumnWidth((short)1,(short)5000);
    s.setColumnWidth((short)2,(short)10000);
    s.setColumnWidth((short)3,(short)5000);

    rownum=5;
  }

  void fillSheet(String line) {
    // Each tab-separated token, trimmed, fills the next column from 1 onward; for example,
    // "M\tMale\t1" fills columns 1, 2 and 3 of the next row.
    r=s.createRow(rownum++);
    StringParser sp=new StringParser(line,"\t");
    short i=1;
    while( sp.hasMoreTokens() ) {
      c=r.createCell(i);
      c.setCellStyle(cs);
      c.setCellValue(sp.nextToken().trim());
      i++;
    }
  }
}
