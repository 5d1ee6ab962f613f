/*
 * Loads the MESSAGES_HL7 workbook from the classpath and restyles every sheet after the first. On
 * each of those sheets it writes fixed labels into header row 4 in a grey, bold, centred style and
 * trims the text in columns 1 to 7 of the data rows from row 5 down. It then writes the result to
 * mess.xls in the working directory.
 */
package zenvizo.install.resources;

import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;

public class UpdMess {

  static public void main(String args[]) throws Exception {
    UpdMess upd=new UpdMess();
    upd.process();
  }

  void process() throws Exception {
    InputStream is=getClass().getClassLoader().getResourceAsStream("zenvizo/install/MESSAGES_HL7.xls");
    HSSFWorkbook wb=new HSSFWorkbook(is);
    int s=0;
    int r=0;
    short c=0;

    HSSFCellStyle header = wb.createCellStyle();
    header.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
    header.setFillForegroundColor(HSSFColor.GREY_25_PERCENT.index);
    header.setBorderBottom(HSSFCellStyle.BORDER_THIN);
    header.setBorderTop(HSSFCellStyle.BORDER_THIN);
    header.setBorderRight(HSSFCellStyle.BORDER_THIN);
    header.setBorderLeft(HSSFCellStyle.BORDER_THIN);
    header.setAlignment(HSSFCellStyle.ALIGN_CENTER);
    HSSFFont headerFont = wb.createFont();
    headerFont.setBoldweight( HSSFFont.BOLDWEIGHT_BOLD);
    headerFont.setFontHeightInPoints((short)8);
    header.setFont(headerFont);

    // The seven labels go into columns 1 to 7 of row 4; the empty strings blank those header
    // cells.
    String[] head={"SEG","GRP","","OPT","","","ELEMENT NAME"};

    // Starting at 1 skips the first sheet.
    for(s=1;s<wb.getNumberOfSheets();s++) {
      HSSFSheet sheet=wb.getSheetAt(s);
      // Each processed sheet must have row 1 with a cell in column 0, or this line throws.
      HSSFCell cell=sheet.getRow(1).getCell((short)0);

      String name=cell.getStringCellValue().trim();

      HSSFRow row=sheet.getRow(4);
      for(int i=0;row!=null && i<head.length;i++) {
        // Each of header cells 1 to 7 must already exist, since getCell returns null for a missing
        // cell.
        cell=row.getCell((short)(i+1));
        cell.setCellValue(head[i]);
        cell.setCellStyle(header);
      }

      // stop at the first missing row
      for(r=5;r<=sheet.getLastRowNum() && (row=sheet.getRow(r))!=null;r++) {
        // A height of -1 resets the row to the default height.
        row.setHeight((short)-1);
        for(c=1;c<8;c++) {
          cell=row.getCell(c);
          if( cell!=null ) {
            // Each existing cell in columns 1 to 7 must hold text, since getStringCellValue throws
            // on numeric cells.
            name=cell.getStringCellValue().trim();
            cell.setCellValue(name);
          }
        }
      }
    }

    // The relative name writes mess.xls to the current working directory.
    FileOutputStream out=new FileOutputStream("mess.xls");
    wb.write(out);
    out.close();
  }
}
