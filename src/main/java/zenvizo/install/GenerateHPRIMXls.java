/*
 * Builds HPRIM 2.2 message definitions from spreadsheets on the classpath and writes them to a
 * data engine repository. process runs readTable first, because readFile resolves the table
 * references in field rows against the `tables` map it fills. Composites come next, then segments,
 * because each readFile call looks up field types among the records an earlier call stored. Groups
 * and then messages are read only with -F. Every record goes into `map` under its repository key.
 * save then connects through DataEngineAdmin and writes those records, together with the iterator
 * and writer class names kept under "ITER".
 */
package zenvizo.install;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import zenvizo.connector.DelegateCon;
import zenvizo.connector.FieldDescription;
import zenvizo.connector.MessageIndexedRecord;
import zenvizo.connector.MessageMetaData;
import zenvizo.connector.data.MessageQualifier;
import zenvizo.server.deploy.ConfigProperty;
import zenvizo.server.system.data.DataEngineManager;
import zenvizo.tools.DataEngineAdmin;
import zenvizo.util.ListedMap;
import zenvizo.util.StringParser;
import zenvizo.util.StringUtility;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;

public class GenerateHPRIMXls 
{

	/**
	 * Kinds of workbook handled by readFile; each value also indexes `types` for debug output.
	 */
	static final int TYPE_TABLE		= 0;
	static final int TYPE_COMPOSITE	= 1;
	static final int TYPE_SEGMENT	= 2;
	static final int TYPE_GROUP		= 3;
	static final int TYPE_MESSAGE	= 4;
	
	String[] types = { "TABLE", "COMPOSITE", "SEGMENT", "GROUP", "MESSAGE" };
				
	/**
	 * Zero-based column indexes into each data row; MSG_TYPE_COL and MSG_NAME_COL are both 1, so
	 * message and group rows take name and type from the same cell.
	 */
	static final short MSG_TYPE_COL	 = 1;		// 0-based
	static final short MSG_NAME_COL  = 1;		// 0-based
	static final short LEN_COL  	 = 2;		// 0-based
	static final short TYPE_COL  	 = 3;		// 0-based
	static final short OPT_COL  	 = 4;		// 0-based
	static final short TABLE_COL  	 = 5;		// 0-based
	static final short NAME_COL  	 = 7;		// 0-based
	static final short GROUP_COL  	 = 2;		// 0-based
	static final short FORMULA_COL = 8; // 0-based

	/**
	 * Repository key (prefix plus _COMP, _SEG, _GRP or the postfix) mapped to a ListedMap of
	 * record name to MessageQualifier; the segment map also holds "ITER" mapped to a two-element
	 * String array.
	 */
	ListedMap map = new ListedMap();
	/**
	 * Sheet name of the tables workbook mapped to its values joined with commas, filled by
	 * readTable.
	 */
	HashMap tables = new HashMap();
	
	String	user;
	String	password;
	String	repository;
	String	driver;
	String	url;

	DataEngineAdmin adm;

	boolean	debug 	= false;
	boolean	groupDebug 	= false;
	boolean	verbose = false;
	boolean	full 	= false;
	boolean	fullMessage 	= false;
	boolean	dumb	= false;
	boolean	gen		= true;
	boolean	withGroup = true;

	String prefix = "HPRIM_22";
	String postfix = "_MSG";
	
	/**
	 * Computed from the default prefix at construction; process computes it again because setOpts
	 * may have changed prefix.
	 */
	String groupKey = prefix+"_GRP";
	boolean fewMsg = false;
	boolean usage = false;
	
	static ListedMap basicSeg;
	static ListedMap basicComp;
	static
	{
		// Kept without -f/-F, as GenerateHprim keeps them: the H, P and L segments and the components.
		basicSeg = new ListedMap();
		basicSeg.put("H", "");
		basicSeg.put("P", "");
		basicSeg.put("L", "");
		basicComp = new ListedMap();
		basicComp.put("AD", "");
		basicComp.put("PN", "");
		basicComp.put("CMA", "");
		basicComp.put("RES-OBX-CR", "");
		basicComp.put("CN", "");
		basicComp.put("CE", "");
	}
	
	/**
	 * Sets default credentials, then applies the command-line options; after -? only the usage
	 * text is printed.
	 */
	public static void main(String[] args) throws Exception 
	{
		GenerateHPRIMXls generator = new GenerateHPRIMXls();
		
		//	defaults
        
        generator.user = "admin";
        generator.password = "admin";
        generator.url = "jbrmi://localhost:1099";
		
        // Runs after the defaults are set so that -u, -p and -url can override them.
        generator.setOpts(args);
        if(!generator.usage)
        	generator.process();
	}
	
	/**
	 * Only the admin object is created here; user, password, url, repository and driver are passed
	 * to it later, in save.
	 */
	public GenerateHPRIMXls() 
	{
		adm = new DataEngineAdmin();
	}
	
	public void process() throws Exception
	{
		// Tables must be loaded before any readFile call, since field rows resolve their TABLE_COL
		// ids against `tables`.
		readTable("zenvizo/install/TABLES_HPRIM2.2.xls");	
		// No lookup key is given, so every composite field becomes a plain String field.
		readFile("zenvizo/install/COMPOSITES_HPRIM2.2.xls", prefix+"_COMP", null, "^", TYPE_COMPOSITE);
		// Segments resolve field types among the composites just stored under prefix_COMP.
		readFile("zenvizo/install/SEGMENTS_HPRIM2.2.xls", prefix+"_SEG", prefix+"_COMP", "|", TYPE_SEGMENT);
		groupKey = prefix+"_GRP";	
		// Groups are read before messages, because message rows that refer to a group look it up
		// in the map under groupKey.
		if(withGroup && fullMessage)
			readFile("zenvizo/install/GROUPS_HPRIM2.2.xls", prefix+"_GRP", prefix+"_SEG", "${nl}", TYPE_GROUP);
		if(fullMessage)
			readFile("zenvizo/install/MESSAGES_HPRIM2.2.xls", prefix+postfix, prefix+"_SEG", "${nl}", TYPE_MESSAGE);
		{
			// The message key always gets a map, even an empty one, when no message workbook was
			// read.
			ListedMap msg = (ListedMap)map.get(prefix+postfix);
			if(msg == null)		// none read
			{
				msg = new ListedMap();
				map.put(prefix+postfix, msg);
			}
		}
		if(gen)
		{
			// Unless -nogen is given, an empty map is registered under the bare prefix.
			ListedMap msg = (ListedMap)map.get(prefix);
			if(msg == null)		
			{
				msg = new ListedMap();
				map.put(prefix, msg);
			}
		}
		
		{
			// The iterator and writer class names are stored as a two-element array; save
			// recognises that shape and registers both for the segment key.
			String[] vals = new String[2];
			vals[0] = "zenvizo.convert.HprimIterator"; 
			vals[1] = "zenvizo.convert.HprimMessageWriter"; 

			ListedMap segMsg = (ListedMap)map.get(prefix+"_SEG");
			if(segMsg == null)	
			{
				segMsg = new ListedMap();
				map.put(prefix+"_SEG", segMsg);
			}
			segMsg.put("ITER", vals); 
		}

		// With -dumb the workbooks are parsed but nothing is written.
		if(!dumb)
			save();
	}
	
	/**
	 * Options that take a value are matched only when another argument follows; a trailing one
	 * such as a lone "-u" falls through every test and is ignored, as is any unknown argument.
	 */
	public void setOpts(String[] args)
	{
		for(int i = 0; i < args.length; i++) 
		{
			if("-u".equals(args[i]) && i < args.length-1) 
			{
				user = args[++i];
			}
			else
			if("-p".equals(args[i]) && i < args.length-1) 
			{
				password = args[++i];
			}
			else
			if("-url".equals(args[i]) && i < args.length-1) 
			{
				url = args[++i];
			}
			else
			if("-jdbc".equals(args[i]) && i < args.length-1) 
			{
				driver = args[++i];
			}
			else
			if("-dir".equals(args[i]) && i < args.length-1) 
			{
				repository = args[++i];
			}
			else
			if("-prefix".equals(args[i]) && i < args.length-1) 
			{
				prefix = args[++i];
			}
			else
			if("-postfix".equals(args[i]) && i < args.length-1) 
			{
				postfix = args[++i];
				// A postfix of "-" stands for the empty postfix, so messages are stored under the
				// bare prefix.
				if("-".equals(postfix))
					postfix = "";
			}
			else
			if("-F".equals(args[i]))
			{
				fullMessage = true;
				full		= true;
			}
			else
			if("-v".equals(args[i])) 
			{
				verbose = true;
			}
			else
			if("-d".equals(args[i])) 
			{
				debug = true;
			}
			else
			if("-f".equals(args[i])) 
			{
				full = true;
			}
			else
			if("-dumb".equals(args[i])) 
			{
				dumb = true;
			}
			else
			if("-nogen".equals(args[i])) 
			{
				gen = false;
			}
			else
			if("-nogroup".equals(args[i])) 
			{
				withGroup = false;
			}
			else
			if("-short".equals(args[i])) 
			{
				fewMsg = true;
			}
			else
			if("-test".equals(args[i])) 
			{
				// -test combines -F, -short and -v.
				fullMessage = true;
				full = true;
				fewMsg = true;
				verbose = true;
			}
			else
			if("-?".equals(args[i])) 
			{
				System.err.println("usage: GenerateHPRIMXls [options]");
				System.err.println("\t-url (jbrmi://host:port)");
				System.err.println("\t-u user");
				System.err.println("\t-p password");
				System.err.println("\t-jdbc (JDBC driver)");
				System.err.println("\t-dir (repository dir)");
				System.err.println("\t-prefix (default HPRIM_22)");
				System.err.println("\t-postfix (default _MSG)");
				System.err.println("\t-f (full = generates all segments)");
				System.err.println("\t-F (very full - generate Messages)");
				System.err.println("\t-v (verbose)");
				System.err.println("\t-d (debug)");
				System.err.println("\t-dumb (reads XLS - doesn't write to repository)");
				System.err.println("\t-nogen (do not generate generic MSG message)");
				System.err.println("\t-nogroup (do not generate groups)");
				usage = true;
			}
		}
	}

	/**
	 * Reads one workbook in which each sheet after the first defines one record, and adds the
	 * records to the map under key. Field types are looked up among the records under compKey, and
	 * separator is stored in each record's metadata.
	 */
	void readFile(String fileName, String key, 
				  String compKey, String separator, int typeDoc) throws Exception
	{
		// This local map shadows the String field of the same name; an existing map for key is
		// reused, so records from repeated calls accumulate.
		ListedMap repository = (ListedMap)map.get(key);
		if(repository == null)
		{
			repository = new ListedMap();
			map.put(key, repository);
		}
		
		// Stays null when compKey is null or nothing was stored under it; every field then becomes
		// a plain String.
		ListedMap composite = null;
		if(compKey != null)
		{
			composite = (ListedMap)map.get(compKey);
		}

		if(debug)
		{
			System.err.println("FILE "+fileName+" for key "+key+
							   " ====================");
		}
		InputStream is = getClass().getClassLoader().getResourceAsStream(fileName);
		HSSFWorkbook wb = new HSSFWorkbook(is);
		is.close();
		int k = 0;
		int r = 0;
		short cellNum = 0;
		
		try
		{
			// The loop starts at 1, so the first sheet is never read.
			for(k = 1; k < wb.getNumberOfSheets(); k++)
			{
				HSSFSheet sheet = wb.getSheetAt(k);
		
				if(debug)
					System.err.println("  SHEET \""+wb.getSheetName(k)+
							"\" ("+k+") ----------------");
				
				// Cell A2 holds the record name, optionally followed by a description after the
				// first space; for example "PID Patient data" gives segment "PID" and description
				// "Patient data".
				HSSFCell cell = sheet.getRow(1).getCell((short)0);
				if(cell == null)
				{
					if(debug)
						System.err.println("  ### ERROR in XL format (name) in sheet "+wb.getSheetName(k)+" in row A:2 of file "+fileName+"\n"+
								"  type of error : cell is " + cell);
					// This return ends the whole workbook, not just this sheet; records stored so
					// far stay in the map.
					return;
				}
				String cellValue = cell.getStringCellValue().trim();
				String segment;
				String description = null;
				int pos;
				if((pos = cellValue.indexOf(' ')) > 0)
				{
					segment = cellValue.substring(0, pos);
					description = cellValue.substring(pos+1).trim();
				}
				else
					segment = cellValue;
					
				// Group sheets named with a _GRP suffix are stored without it, matching the names
				// message rows give in GROUP_COL.
				if(typeDoc == TYPE_GROUP && segment.endsWith("_GRP"))
					segment = segment.substring(0, segment.length()-4);
	
				if(groupDebug)
					System.err.println("  "+types[typeDoc]+" ["+segment+"]");
				// With -short, ADT messages are parsed as a number from index 5 onward, so
				// "ADT-A05" gives 5 and is kept, "ADT-A08" gives 8 and is skipped, and "ADT-A17"
				// is kept. A suffix that is not a number throws and is handled by the outer catch.
				if(typeDoc == TYPE_MESSAGE && fewMsg && segment.startsWith("ADT-"))
				{
					boolean skip = false;
					int n = Integer.parseInt(segment.substring(5));
					if(n > 5 && n != 17)
					{
						skip = true;
					}
					if(skip)
					{
						if(debug)
							System.err.println("  FEW - SKIPPED");
						continue;
					}
				}
				MessageQualifier mq = new MessageQualifier();
				MessageIndexedRecord seg = DelegateCon.createMessageIndexedRecord();

				seg.setRecordName(segment);
				if(description != null)
					seg.setRecordShortDescription(description);
				seg.setMetaData(new MessageMetaData());
				seg.getMetaData().setType(2);
				// The separator is "^" for composites, "|" for segments and "${nl}" for groups and
				// messages.
				seg.getMetaData().setSeparator(separator);
				{
					seg.getMetaData().setExtractor("zenvizo.convert.SeparatorExtractor");
					seg.getMetaData().setFormatter("zenvizo.convert.SeparatorFormatter");
					seg.getMetaData().setValidator("zenvizo.record.HealthValidator");
				}
 				if (typeDoc == TYPE_MESSAGE || typeDoc == TYPE_GROUP)
                {
                    // The fields of groups and messages refer to records under compKey, which is
                    // the segment key.
                    seg.getMetaData().setKey(compKey);
                    seg.getMetaData().setRecognizeFields(true);
                    
                    if(typeDoc == TYPE_MESSAGE)
                    {
                        try
                        {
                            // Names are split at the first '-': "ADT-A01" gives message type "ADT"
                            // and event "A01", and the event also fills EVN/EventTypeCode. A name
                            // without '-' gets no properties.
                            int index = segment.indexOf('-');
                            if(index != -1){
                                String n = segment.substring(0,index);
                                String t = segment.substring(index+1);
                                ConfigProperty[] cp = new ConfigProperty[4];
                                cp[0] = new ConfigProperty();
                                cp[0].setConfigPropertyName("MSH/MessageType/MessageType");
                                cp[0].setConfigPropertyType("java.lang.String");
                                cp[0].setConfigPropertyValue(n);
                                cp[1] = new ConfigProperty();
                                cp[1].setConfigPropertyName("MSH/MessageType/Event");
                                cp[1].setConfigPropertyType("java.lang.String");
                                cp[1].setConfigPropertyValue(t);  
                                cp[2] = new ConfigProperty();
                                cp[2].setConfigPropertyName("MSH/VersionId");
                                cp[2].setConfigPropertyType("java.lang.String");
                                cp[2].setConfigPropertyValue("2.3");
                                cp[3] = new ConfigProperty();
                                cp[3].setConfigPropertyName("EVN/EventTypeCode");
                                cp[3].setConfigPropertyType("java.lang.String");
                                cp[3].setConfigPropertyValue(t);
                                seg.getMetaData().setConfigProperty(cp);
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
				mq.setRecord(seg);
				// Each segment starts with a field named after itself and holding its own name, so
				// that field is name 0 when the default formula is built below.
				if(typeDoc == TYPE_SEGMENT)
				{
					seg.getMetaData().add(new FieldDescription(segment, "java.lang.String"));
					seg.add(segment);
				}
				boolean inGroup = false;
				// Data rows start at the sixth sheet row. The loop stops at the first missing row,
				// missing name cell, empty name or missing type cell.
				for(r = 5; r <= sheet.getLastRowNum(); r++)
				{
					HSSFRow row = sheet.getRow(r);
					if(row == null)
					{
						if(debug)
							System.err.println("\t### WARNING: row "+(r+1)+" null - (size="+
								sheet.getLastRowNum()+") - interrupt");
						break;
					}
					cellNum = NAME_COL;
					if(typeDoc == TYPE_MESSAGE || typeDoc == TYPE_GROUP)
						cellNum = MSG_NAME_COL;
					cell = row.getCell(cellNum);
					if(cell == null)
					{
						if(debug)
							System.err.println("\t### WARNING: cell "+(r+1)+":"+(char)('A' + cellNum)+" null - (size="+
								sheet.getLastRowNum()+") - interrupt");
						break;
					}
					String name = cell.getStringCellValue().trim();

					if(name.equals(""))
					{
						if(debug)
							System.err.println("\t### WARNING: empty name in cell "+(r+1)+":"+
								(char)('A' + cellNum)+" - (size="+sheet.getLastRowNum()+") - interrupt");
						break;
					}
						 
					// Segment and composite labels are turned into identifiers by formatLabel;
					// message and group names are only uppercased.
					if (typeDoc != TYPE_MESSAGE && typeDoc != TYPE_GROUP)
                    {
                        name = formatLabel(name);
                    }
                    else
                    {
                        name = name.toUpperCase();
                    }

					// a row with fill colour index 47 refers to a group
					HSSFCellStyle cellStyle = null;
					// Without groups, inGroup stays false, so each row becomes an ordinary field.
					if(withGroup)
					{
						cellStyle = cell.getCellStyle();
						if((typeDoc == TYPE_MESSAGE || typeDoc == TYPE_GROUP) &&
							cellStyle.getFillForegroundColor() == HSSFColor.TAN.index)
						{
							inGroup = true;
						}
						else
							inGroup = false;
					}

					// For messages and groups this is the name cell again, so the type is the
					// row's raw name, trimmed but not uppercased.
					cellNum = TYPE_COL;
					if(typeDoc == TYPE_MESSAGE || typeDoc == TYPE_GROUP)
						cellNum = MSG_TYPE_COL;

					cell = row.getCell(cellNum);
					if(cell != null)
					{
						String type = cell.getStringCellValue();
						if(type != null)
							type = type.trim();
						int len=0;
						String opt="";
						String table="";
						// If a cell is missing or of the wrong kind, the exception is printed and
						// the remaining values keep their defaults. For example, a missing OPT_COL
						// cell leaves opt and table empty, while len is already set.
						try
						{
                            //set the len
                            if (sheet.getRow(r).getCell(LEN_COL).getCellType() == HSSFCell.CELL_TYPE_NUMERIC)
                                len = (int)sheet.getRow(r).getCell(LEN_COL).getNumericCellValue();
                            //set the opt
                            opt = sheet.getRow(r).getCell(OPT_COL).getStringCellValue().trim();
                            //set the table
                            if (sheet.getRow(r).getCell(TABLE_COL).getCellType() == HSSFCell.CELL_TYPE_NUMERIC)
                                table = "" + (int)sheet.getRow(r).getCell(TABLE_COL).getNumericCellValue();
                            else
                                table = sheet.getRow(r).getCell(TABLE_COL).getStringCellValue();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
						if(debug)
						{
							System.err.print("    LINE "+(r+1)+"\tTYPE=["+type+"]\tNAME=["+name+"]");
							System.err.print("\tLENGTH=["+len+"] OPTION=["+opt+"] TABLE=["+table+"]");
							if(cellStyle != null)
								System.err.print(" FG="+cellStyle.getFillForegroundColor()+" -> inGroup="+inGroup);
							System.err.println();
						}
						
						// A row with an empty type adds no field, but reading goes on with the
						// next row.
						if(type.length() == 0)
						{
							if(debug)
								System.err.print("### WARNING: type length is 0 - continue");
						}
						else
						if(!inGroup)
						{
						
							FieldDescription fd = null;
							MessageQualifier rec;
			
							// A type found among the compKey records becomes a nested record
							// reference only if that record has more than one field. A segment
							// with no data fields, which holds just its name field, becomes a
							// String field instead. For example, a composite "CE" with three
							// fields gives a field pointing to record "CE" under compKey.
							if(composite != null &&
									(rec=(MessageQualifier)composite.get(type)) != null)
							{
								
								MessageIndexedRecord mir = (MessageIndexedRecord)rec.getRecord();
								
								if (mir.size() <= 1)
								{
								    fd = new FieldDescription(name, "java.lang.String");
									if(debug)
										System.err.println("\t\t>>> type ["+
											type+"] found composite <"+mir.getRecordName()+"> with "+
											mir.size()+" fields");									
								}
								else
								{
								    fd = new FieldDescription(name, "zenvizo.connector.MessageIndexedRecord");
								    fd.setRecordKey(compKey);
								    fd.setRecordName(type);
									if(debug)
										System.err.println("\t\t<<< SEG ["+seg.getRecordName() +
														   "] uses composite <"+
														   mir.getRecordName()+">");
								}
							}
							else
							{
								fd = new FieldDescription(name, "java.lang.String");
								if(debug)
									System.err.println("\t\t>>> type ["+
										type+"] not found in composite <"+compKey+">");
							}
							ArrayList l = new ArrayList();
							if(len > 0)
							{
								ConfigProperty cp = new ConfigProperty();
								cp.setConfigPropertyName("maxlength");
								cp.setConfigPropertyType("java.lang.Integer");
								cp.setConfigPropertyValue(""+len);
								l.add(cp);
							}
							// The letter "O", in either case, adds required=true.
							if("O".equalsIgnoreCase(opt))
							{
								ConfigProperty cp = new ConfigProperty();
								cp.setConfigPropertyName("required");
								cp.setConfigPropertyType("java.lang.Boolean");
								cp.setConfigPropertyValue("true");
								l.add(cp);
							}
							// The table cell may list several ids separated by commas, each
							// resolved through `tables`; ids with no entry are skipped. With
							// tables {"1" -> "M,F"} and table "1", the property gets "M,F".
							// Numeric cells were cut to integers above, so 1.0 looks up "1". The
							// property is named dateformat for type TS and values otherwise, and
							// is added only if something resolved.
							if(table.length() > 0)
							{
								ConfigProperty cp = new ConfigProperty();
								if("TS".equals(type))
									cp.setConfigPropertyName("dateformat");
								else
									cp.setConfigPropertyName("values");
								cp.setConfigPropertyType("java.lang.String");
								StringBuffer sbt = new StringBuffer();
								StringParser sp = new StringParser(table, ",");
								while(sp.hasMoreTokens())
								{
									String t = sp.nextToken();
									String v = (String)tables.get(t);
									
									if(v == null)
										continue;
									System.err.println("TABLE ["+t+"] -> ["+tables.get(t)+"]");
									if(sbt.length() > 0)
										sbt.append(",");
									sbt.append(v);
								}
								System.err.println("XXX VALS=["+sbt.toString()+"]");
								if(sbt.length() > 0)
								{
									cp.setConfigPropertyValue(sbt.toString());
									l.add(cp);
								}
							}
							if(l.size() > 0)
							{
								ConfigProperty[] cp = (ConfigProperty[])l.toArray(
															new ConfigProperty[l.size()]);
								fd.setConfigProperties(cp);
							}
		
							// Each metadata entry is paired with one value slot, which keeps the
							// field and value indexes aligned.
							seg.getMetaData().add(fd);
							if(typeDoc == TYPE_SEGMENT &&
								"H".equals(segment) &&
								"DefinitionDesSeparateurs".equals(name))
							{
								// The H segment's separator-definition field gets the delimiter
								// characters as its value; every other field starts as null.
								seg.add("~^\\&");
							}
							else
								seg.add(null);
						}
						else  // inGroup
						{
							// In a group row, column C names the group, uppercased. The group must
							// already be stored under groupKey, and the field refers to it by that
							// key and name. Rows with an empty group name add nothing.
							HSSFCell groupCell = row.getCell(GROUP_COL);
							String groupName = groupCell.getStringCellValue().trim().toUpperCase();
							if(groupDebug)
								System.err.println("\tgroupName=["+groupName+"]"+
									(groupName.length() > 0 ? "" : " - IGNORED"));
							if(groupName.length() > 0)
							{
								MessageQualifier rec = (MessageQualifier)((ListedMap)map.get(groupKey)).get(groupName);
								MessageIndexedRecord mir = (MessageIndexedRecord)rec.getRecord();

								FieldDescription fd = new FieldDescription(groupName, 
									"zenvizo.connector.MessageIndexedRecord");
								fd.setRecordKey(groupKey);
								fd.setRecordName(groupName);
								
								seg.getMetaData().add(fd);
								seg.add(null);
							}
						}
					}
					else
					{
						// A missing type cell ends this sheet's rows.
						if(groupDebug)
							System.err.println("\t### WARNING: cell "+(r+1)+":"+
								(char)('A' + cellNum)+" null - (size="+sheet.getLastRowNum()+") - interrupt");
						break;
					}
				}
				
				if(typeDoc == TYPE_SEGMENT){
					// The formula comes from I6 (0-based row 5, column 8); when empty or missing, the
					// record is recognised by its first field name, e.g. startsWith("PID")>0 for
					// segment PID.
					HSSFRow formulaRow = sheet.getRow(5);
					cell = formulaRow.getCell(FORMULA_COL);
					String formula = cell == null ? "" : cell.getStringCellValue();

					if("".equals(formula)){
						mq.setFormula("startsWith(\""+seg.getMetaData().getName(0)+"\")>0");			
						if(debug)			
							System.err.println("formula cell is null");
					}
                    else{
						 mq.setFormula(formula);
						 if(debug)
							System.err.println("formula cell is not null : formula = "+formula);
					}	
				}
				else if(typeDoc == TYPE_GROUP){
					
					// As for segments, an empty or missing I6 gives a test on the first field
					// name, which for a group is its first member.
					HSSFRow formulaRow = sheet.getRow(5);
					cell = formulaRow.getCell(FORMULA_COL);
					String formula = cell == null ? "" : cell.getStringCellValue();

					if("".equals(formula)){
						mq.setFormula("startsWith(\""+seg.getMetaData().getName(0)+"\")>0");			
						if(debug)			
							System.err.println("formula cell is null");
					}
                    else{
						 mq.setFormula(formula);
						 if(debug)
							System.err.println("formula cell is not null : formula = "+formula);
					}				
				}
				else if(typeDoc == TYPE_MESSAGE){
					
					// The formula tests for the part after the '-': "ADT-A01" gives
					// fieldEndsWith({7,"A01","|"})>0.
					String n = seg.getRecordName();
					if(n.indexOf('-') != -1)
						n = n.substring(n.indexOf('-')+1);
					
					mq.setFormula("fieldEndsWith({7,\""+n+"\",\"|\"})>0");
				} 
				 
				if(debug)
					System.err.println("    === KEY \""+segment+"\" got "+
									   seg.size()+" entries ===");
				// Segments always have at least their name field, so only composites, groups or
				// messages without any rows are dropped here.
				if(seg.size() == 0)		// do not save an empty record
					continue;
				// Stored by record name; a later sheet with the same name replaces the earlier
				// record.
				repository.put(segment, mq);
			}
		}
		catch(Exception e)
		{
			// Any exception ends the rest of the workbook, and it is reported only with -d.
			// Records stored before it stay in the map.
			if(debug)
			{
				System.err.println("  ### ERROR in file "+fileName+" sheet="+wb.getSheetName(k)+" cell "+
					(r+1)+":"+(char)('A' + cellNum)+" : "+e.getMessage());
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Each sheet from the second to the next-to-last is one code table named after the sheet. The
	 * column B values of its rows, from the sixth row on, are joined with commas, so rows "M" and
	 * "F" give "M,F". Column C is read only for debug output.
	 */
	void readTable(String fileName) throws Exception
	{
		if(debug)
		{
			System.err.println("FILE "+fileName+
							   " =======================");
		}
		InputStream is = getClass().getClassLoader().getResourceAsStream(fileName);
		HSSFWorkbook wb = new HSSFWorkbook(is);
		is.close();
		int k = 0;
		int r = 0;
		short cellNum = 0;
		
		try
		{
			for(k = 1; k < wb.getNumberOfSheets()-1; k++)
			{
				HSSFSheet sheet = wb.getSheetAt(k);
				String tableName = wb.getSheetName(k);
	
				if(debug)
					System.err.println("  SHEET \""+wb.getSheetName(k)+"\" ("+
						k+") ---------------------");
				
				StringBuffer sb = new StringBuffer();
				for(r = 5; r <= sheet.getLastRowNum(); r++)
				{
					HSSFRow row = sheet.getRow(r);
					if(row == null)
					{
						if(debug)
							System.err.println("\t### WARNING: row "+(r+1)+" null - (size="+
								sheet.getLastRowNum()+") - interrupt");
						break;
					}
					
					HSSFCell cell = row.getCell((short)1);
					String value = cell.getStringCellValue().trim();
					cell = row.getCell((short)2);
					String description = cell.getStringCellValue();
					if(description == null)
						description = "";
					else
						description = description.trim();

					if(debug)
					{
						System.err.println("    LINE "+(r+1)+"\tVALUE=["+value+"]"+
									   "\tDESCR=["+description+"]");
					}
					if(sb.length() > 0)
						sb.append(",");
					sb.append(value);
				}
				// A table is stored only after all its rows are read, so a sheet that throws
				// part-way leaves no entry and no later sheet is read.
				tables.put(tableName, sb.toString());
			}
		}
		catch(Exception e)
		{
			if(debug)
			{
				System.err.println("  ### ERROR in file "+fileName+" sheet="+wb.getSheetName(k)+" cell "+
					(r+1)+":"+(char)('A' + cellNum)+" : "+e.getMessage());
				e.printStackTrace();
			}
		}
	}
	
	public void save() throws Exception
	{
		// Connection settings are passed to the admin object here; the repository and the JDBC
		// driver are set only when given on the command line.
		adm.setUser(user);
		adm.setPassword(password);
		adm.setUrl(url);
		if(verbose)
			System.out.println("connect to "+url+" with user="+user+" password=*****");
		if(repository != null)
			adm.setRepository(repository);
		if(driver != null)
			adm.setJdbcDriver(driver);
		
		DataEngineManager mgr = adm.create();
		
		for(Iterator it = map.keySet().iterator(); it.hasNext(); )
		{
			String key = (String)it.next();
			ListedMap rep = (ListedMap)map.get(key);
			
			for(Iterator it2 = rep.keySet().iterator(); it2.hasNext(); )
			{
				String k2 = (String)it2.next();
				Object o = rep.get(k2);
				if(o instanceof MessageQualifier)
				{
					MessageQualifier mq = (MessageQualifier)o;
					
					mq.setEnable(true);
					// Without -f or -F, segments and composites outside basicSeg and basicComp are
					// skipped. For example, "H" is stored but "PID" is not. Groups, messages and
					// entries under other keys are always written.
					if(!full && key.equals(prefix+"_SEG") && basicSeg.get(mq.getName()) == null ||
					   !full && key.equals(prefix+"_COMP") && basicComp.get(mq.getName()) == null)
					{
						continue;
					}
					mgr.put(key, mq.getName(), mq);
					if(verbose)
					System.out.println("Insert record "+mq.getName()+" in key "+key);
					if(debug)
					{
						System.out.println(mq.display());
						System.out.println("###########################################");
					}
				}
				else
				if(o instanceof String[] && ((String[])o).length == 2)
				{
					mgr.setMessageIterator(key, ((String[])o)[0]);
					if(verbose)
					System.out.println("Set MessageIterator "+((String[])o)[0]+" for key "+key);
					
					mgr.setMessageWriter(key, ((String[])o)[1]);
					if(verbose)
					System.out.println("Set MessageWriter "+((String[])o)[1]+" for key "+key);
				}
			}
		}

		// Called only once every key has been written.
		mgr.remove();
	}
	/**
	 * Turns a spreadsheet label into an identifier. Each space-separated word is capitalised and
	 * the words are joined, with lone -, *, . and + dropped. For example, "Date of birth
	 * (patient)" becomes "DateOfBirth_patient_".
	 */
	private String formatLabel(String s)
	{
        // replace unicode character 8217 by simple quote ' 
        StringBuffer sb = new StringBuffer(s);
        for (int i=0; i<sb.length(); i++)
        {
            int x = sb.charAt(i);
            // The typographic apostrophe U+2019 becomes a plain quote, which the last step turns
            // into '_'.
            if (x == 8217)
                sb.setCharAt(i, '\'');
        }
        s = sb.toString();

		StringParser sp = new StringParser(s, " ");
		sb = new StringBuffer();
		
		while(sp.hasMoreTokens())
		{
			String word = sp.nextToken();
			
			if(word.length() == 0 ||
			   "-".equals(word) || 
			   "*".equals(word) || 
			   ".".equals(word) || 
			   "+".equals(word))
			{
				continue;
			}
			word = Character.toUpperCase(word.charAt(0)) + word.substring(1).toLowerCase(); 
			
			int idx;
			try
			{
				// The character after the first '/' is uppercased and the slash removed, so
				// "Name/first" becomes "NameFirst". A trailing slash makes charAt throw, and the
				// word then keeps its slash.
				if((idx = word.indexOf('/')) > 0 && 
				   idx < word.length())
				{
					word = word.substring(0, idx) + 
						   Character.toUpperCase(word.charAt(idx+1)) +
						   word.substring(idx+2);
				}
		    }
		    catch(StringIndexOutOfBoundsException e)
		    {
		        if(debug)
		            System.err.println("\t### WARNING: Error in name format: ["+s+"]");
		    }
			// Only the first inner hyphen is removed, so "Sous-type" becomes "Soustype".
			if((idx = word.indexOf('-')) > 0)
			{
				word = word.substring(0, idx) + word.substring(idx+1);
			}
			sb.append(word);
		}
		s = sb.toString();
		
		// Characters that cannot appear in identifiers become '_', and '&' becomes "And".
		s = StringUtility.replace(s, "(", "_");
		s = StringUtility.replace(s, ")", "_");
		s = StringUtility.replace(s, "'", "_");
		s = StringUtility.replace(s, ".", "_");
		s = StringUtility.replace(s, "&", "And");
		return s;
	}
}
