/*
 * Reads a set of HL7 description workbooks from the class path with Apache POI and turns each
 * sheet into a MessageQualifier that wraps a MessageIndexedRecord. It then writes the selected
 * qualifiers to a data engine repository. process drives a fixed order: code tables feed the
 * "values" property of fields, composites feed segment fields, segments feed groups and messages,
 * and groups feed messages. All results collect in the shared two-level map field, which save
 * walks at the end. Flags parsed by getOpts decide how much is read and how much save keeps.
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

public class GenerateHL7Xls {
	static final int TYPE_TABLE = 0;
	static final int TYPE_COMPOSITE = 1;
	static final int TYPE_SEGMENT = 2;
	static final int TYPE_GROUP = 3;
	static final int TYPE_MESSAGE = 4;
	/**
	 * Labels indexed by the TYPE_ constants, used only in debug output.
	 */
	String types[] = { "TABLE", "COMPOSITE", "SEGMENT", "GROUP", "MESSAGE" };
	/**
	 * Column indexes are zero-based POI cell numbers, so NAME_COL 7 reads column H. MSG_TYPE_COL
	 * and MSG_NAME_COL are the same column, so on message and group sheets a row's name and its
	 * type come from one cell.
	 */
	static final short MSG_TYPE_COL = 1;

	static final short MSG_NAME_COL = 1;

	static final short LEN_COL = 2;

	static final short TYPE_COL = 3;

	static final short OPT_COL = 4;

	static final short TABLE_COL = 5;

	static final short NAME_COL = 7;

	/**
	 * GROUP_COL shares index 2 with LEN_COL; on a group row it holds the name of the nested group.
	 */
	static final short GROUP_COL = 2;

	/**
	 * A top-level key such as prefix+"_SEG" maps to a ListedMap of record name to
	 * MessageQualifier; the segment entry also carries a String[] under "ITER".
	 */
	ListedMap map = new ListedMap();

	/**
	 * Code table sheet name mapped to its values joined with commas, filled by readTable and read
	 * by readFile.
	 */
	HashMap tables = new HashMap();

	/**
	 * The repository field is the directory handed to save; readFile declares a local of the same
	 * name that shadows it.
	 */
	String user, password, repository, driver, url;

	DataEngineAdmin adm = new DataEngineAdmin();

	boolean debug = false;

	boolean verbose = false;

	boolean full = false;

	boolean fullMessage = false;

	boolean dumb = false;

	boolean gen = true;

	boolean withGroup = true;

	String prefix = "HL7";

	String postfix = "_MSG";

	String groupKey = "HL7_GRP"; // default group, changed later

	boolean fewMsg = false;

	boolean usage = false;

	public static void main(String args[]) throws Exception {
		GenerateHL7Xls hl7 = new GenerateHL7Xls();

		// defaults
		hl7.user = "admin";
		// Defaults are set before getOpts runs, so -u, -p and -url override them.
		hl7.password = "admin";
		hl7.url = "jbrmi://localhost:1099";

		// options
		hl7.getOpts(args);

		// process
		if (!hl7.usage)
			hl7.process();
	}

	// ----------------------------------------------------------------------------

	public void process() throws Exception {
		// Tables must be loaded first, because readFile attaches a table's value list only when
		// tables already holds that table.
		readTable("TABLES_HL7.xls");

		// Composites are read with no lookup key, so every composite field becomes a plain String
		// field; "^" is the separator stored in their metadata.
		readFile("COMPOSITES_HL7.xls", prefix + "_COMP", null, "^",
				TYPE_COMPOSITE);

		// Segment fields whose type names a composite read above become nested records, so
		// composites must exist before this call.
		readFile("SEGMENTS_HL7.xls", prefix + "_SEG", prefix + "_COMP", "|",
				TYPE_SEGMENT);

		// Segments known to GenerateHL7 but missing from the workbook are added here, before
		// groups and messages look segments up.
		completeSegments();

		// groupKey must be set before groups are read, since group rows inside a group or message
		// sheet find their nested group under this key.
		groupKey = prefix + "_GRP";
		readFile("GROUPS_HL7.xls", prefix + "_GRP", prefix + "_SEG", "${nl}",
				TYPE_GROUP);

		// Messages come last, so both segments (through compKey) and groups (through groupKey) are
		// already in place.
		readFile("MESSAGES_HL7.xls", prefix + postfix, prefix + "_SEG",
				"${nl}", TYPE_MESSAGE);

		// Ensures the message key exists in map even when every message sheet was skipped or
		// empty.
		ListedMap msg = (ListedMap) map.get(prefix + postfix);
		if (msg == null) {
			msg = new ListedMap();
			map.put(prefix + postfix, msg);
		}

		if (gen) {
			// With gen on, an empty map is stored under the bare prefix; save walks it but finds
			// no qualifiers to put. With "-postfix -" the message key equals the bare prefix, so
			// this lookup finds the message map instead.
			ListedMap simpleMsg = (ListedMap) map.get(prefix);
			if (simpleMsg == null) {
				simpleMsg = new ListedMap();
				map.put(prefix, simpleMsg);
			}
		}

		// add segment iterator : one line
		String iw[] = { "zenvizo.convert.LineIterator",
				"zenvizo.convert.LineMessageWriter" };
		ListedMap segMsg = (ListedMap) map.get(prefix + "_SEG");
		if (segMsg == null) {
			segMsg = new ListedMap();
			map.put(prefix + "_SEG", segMsg);
		}
		// save recognizes a two-element String[] and registers its first entry as message iterator
		// and its second as message writer for the segment key.
		segMsg.put("ITER", iw);

		// save
		if (!dumb) {
			// With -dumb, processing ends here: the workbooks are parsed without connecting to the
			// repository.
			save();
		}

	}

	/**
	 * Options that take a value only consume it when another argument follows; a trailing one such
	 * as a lone "-u" matches no branch and is ignored, as is any unknown option.
	 */
	public void getOpts(String args[]) {
		for (int i = 0; i < args.length; i++) {
			if ("-u".equals(args[i]) && i < args.length - 1) {
				user = args[++i];
			} else if ("-p".equals(args[i]) && i < args.length - 1) {
				password = args[++i];
			} else if ("-url".equals(args[i]) && i < args.length - 1) {
				url = args[++i];
			} else if ("-jdbc".equals(args[i]) && i < args.length - 1) {
				driver = args[++i];
			} else if ("-dir".equals(args[i]) && i < args.length - 1) {
				repository = args[++i];
			} else if ("-prefix".equals(args[i]) && i < args.length - 1) {
				prefix = args[++i];
			} else if ("-postfix".equals(args[i]) && i < args.length - 1) {
				postfix = args[++i];
				// "-" as postfix yields an empty postfix, so messages are stored under the bare
				// prefix.
				if ("-".equals(postfix)) {
					postfix = "";
				}
			} else if ("-F".equals(args[i])) {
				// -F is -f plus fullMessage.
				fullMessage = true;
				full = true;
			} else if ("-v".equals(args[i])) {
				verbose = true;
			} else if ("-d".equals(args[i])) {
				debug = true;
			} else if ("-f".equals(args[i])) {
				full = true;
			} else if ("-dumb".equals(args[i])) {
				dumb = true;
			} else if ("-nogen".equals(args[i])) {
				gen = false;
			} else if ("-nogroup".equals(args[i])) {
				withGroup = false;
			} else if ("-short".equals(args[i])) {
				fewMsg = true;
			} else if ("-test".equals(args[i])) {
				fullMessage = true;
				full = true;
				fewMsg = true;
				verbose = true;
			} else if ("-?".equals(args[i])) {
				System.err
						.println("usage: zenvizo.install.GenerateHL7Xls [options]");
				System.err.println("\t-url (jbrmi://host:port)");
				System.err.println("\t-u user");
				System.err.println("\t-p password");
				System.err.println("\t-jdbc (JDBC driver)");
				System.err.println("\t-dir (repository dir)");
				System.err.println("\t-prefix (default HL7)");
				System.err.println("\t-postfix (default _MSG)");
				System.err.println("\t-f (full = generates all segments)");
				System.err
						.println("\t-F (very full - generate Messages)");
				System.err.println("\t-v (verbose)");
				System.err.println("\t-d (debug)");
				System.err
						.println("\t-dumb (reads XLS - doesn't write to repository)");
				System.err
						.println("\t-nogen (do not generate generic MSG message)");
				System.err.println("\t-nogroup (do not generate groups)");
				// usage makes main skip process; arguments after "-?" are still parsed.
				usage = true;
			}
		}
	}

	// ----------------------------------------------------------------------------

	void readFile(String fileName, String key, String compKey,
			String separator, int typeDoc) throws Exception {

		// This local is the record map for key, not the field of the same name; calling readFile
		// twice for one key adds to the same map.
		ListedMap repository = (ListedMap) map.get(key);
		if (repository == null) {
			repository = new ListedMap();
			map.put(key, repository);
		}

		ListedMap composite = null;
		// compKey names the map searched for field types: null for composites, the composite map
		// for segments, the segment map for groups and messages.
		if (compKey != null) {
			composite = (ListedMap) map.get(compKey);
		}

		// Each workbook is a class-path resource under zenvizo/install; sheet 0 is skipped and
		// every later sheet becomes one record.
		if (debug) {
			System.err.println("FILE " + fileName + " for key " + key
					+ " ====================");
		}

		ClassLoader loader = this.getClass().getClassLoader();
		InputStream is = loader.getResourceAsStream("zenvizo/install/"
				+ fileName);
		HSSFWorkbook wb = new HSSFWorkbook(is);
		is.close();

		int k = 0;
		int r = 0;
		short cellNum = 0;

		try {
			// Starting at index 1 leaves sheet 0 unread.
			for (k = 1; k < wb.getNumberOfSheets(); k++) {
				HSSFSheet sheet = wb.getSheetAt(k);

				if (debug) {
					System.err.println("  SHEET \"" + wb.getSheetName(k)
							+ "\" (" + k + ") ----------------");
				}

				String segment = null, description = null;
				// The sheet title is read from cell A2, which is row index 1, column 0.
				HSSFCell cell = sheet.getRow(1).getCell((short) (0));
				if (cell == null) {
					if (debug) {
						System.err
								.println("  ### ERROR in XL format (name) in sheet "
										+ wb.getSheetName(k)
										+ " in row A:2 of file "
										+ fileName
										+ "\n"
										+ "  type of error : cell is " + cell);
					}
					// A missing title cell ends the whole file, not just this sheet; sheets
					// already stored stay in the repository map.
					return;
				}
				String cellValue = cell.getStringCellValue().trim();
				int pos;
				// The title is split at its first space: "PID Patient identification" gives
				// segment "PID" and description "Patient identification"; a title with no space is
				// used whole.
				if ((pos = cellValue.indexOf(' ')) > 0) {
					segment = cellValue.substring(0, pos);
					description = cellValue.substring(pos + 1).trim();
				} else {
					segment = cellValue;
				}

				if (typeDoc == TYPE_GROUP) {
					// Group sheet titles drop a trailing "_GRP", so "PATIENT_GRP" is stored as
					// "PATIENT", matching the upper-cased names that group rows use.
					if (segment.endsWith("_GRP"))
						segment = segment.substring(0, segment.length() - 4);
				}

				if (debug) {
					System.err.println("  " + types[typeDoc] + " [" + segment
							+ "]");
				}

				// short mode: keep only ADT messages up to 5 and 17
				if (typeDoc == TYPE_MESSAGE && fewMsg) {
					if (segment.startsWith("ADT-")) {
						boolean skip = false;
						// substring(5) skips "ADT-" and the letter after it: "ADT-A17" gives 17
						// and is kept, "ADT-A08" gives 8 and is skipped, "ADT-A03" gives 3 and is
						// kept. Messages not starting with "ADT-" are always kept.
						int n = Integer.parseInt(segment.substring(5));
						if (n > 5) {
							if (n != 17)
								skip = true;
						}
						if (skip) {
							if (debug)
								System.err.println("  FEW - SKIPPED");
							continue;
						}
					}
				}

				MessageQualifier mq = new MessageQualifier();
				MessageIndexedRecord seg = DelegateCon
						.createMessageIndexedRecord();
				seg.setRecordName(segment);
				if (description != null) {
					seg.setRecordShortDescription(description);
				}

				seg.setMetaData(new MessageMetaData());
				seg.getMetaData().setType(2);
				seg.getMetaData().setSeparator(separator);
				seg.getMetaData().setExtractor(
						"zenvizo.convert.SeparatorExtractor");
				seg.getMetaData().setFormatter(
						"zenvizo.convert.SeparatorFormatter");
				seg.getMetaData().setValidator("zenvizo.record.HealthValidator");
				// Messages and groups record the key of the map their fields are looked up in and
				// turn on field recognition.
				if (typeDoc == TYPE_MESSAGE || typeDoc == TYPE_GROUP) {
					seg.getMetaData().setKey(compKey);
					seg.getMetaData().setRecognizeFields(true);
					if (typeDoc == TYPE_MESSAGE) {
						try {
							// The message name is split at its first hyphen: "ADT-A01" gives n
							// "ADT" and t "A01", stored as fixed MSH message type and event
							// properties and as the EVN event code. A name with no hyphen gets no
							// config properties.
							int index = segment.indexOf('-');
							if (index != -1) {
								String n = segment.substring(0, index);
								String t = segment.substring(index + 1);
								ConfigProperty cp[] = new ConfigProperty[4];
								cp[0] = new ConfigProperty();
								cp[0]
										.setConfigPropertyName("MSH/MessageType/MessageType");
								cp[0].setConfigPropertyType("java.lang.String");
								cp[0].setConfigPropertyValue(n);
								cp[1] = new ConfigProperty();
								cp[1]
										.setConfigPropertyName("MSH/MessageType/Event");
								cp[1].setConfigPropertyType("java.lang.String");
								cp[1].setConfigPropertyValue(t);
								cp[2] = new ConfigProperty();
								cp[2].setConfigPropertyName("MSH/VersionId");
								cp[2].setConfigPropertyType("java.lang.String");
								cp[2].setConfigPropertyValue("2.3");
								cp[3] = new ConfigProperty();
								cp[3]
										.setConfigPropertyName("EVN/EventTypeCode");
								cp[3].setConfigPropertyType("java.lang.String");
								cp[3].setConfigPropertyValue(t);
								seg.getMetaData().setConfigProperty(cp);
							}
						} catch (Exception e) {
							// A failure while building these properties is only printed; the
							// record is still built.
							e.printStackTrace();
						}
					}
				}
				mq.setRecord(seg);

				if (typeDoc == TYPE_SEGMENT) {
					// Each segment record begins with a field named after the segment that holds
					// the segment name as its value, so a segment with no rows still has size 1.
					seg.getMetaData().add(
							new FieldDescription(segment, "java.lang.String"));
					seg.add(segment);
				}

				// debut parcours des lignes
				boolean inGroup = false;
				// Data rows start at index 5, spreadsheet row 6. The loop ends at the first
				// missing row, missing or blank name cell, or missing type cell.
				for (r = 5; r <= sheet.getLastRowNum(); r++) {
					HSSFRow row = sheet.getRow(r);
					if (row == null) {
						if (debug) {
							System.err
									.println("\t### WARNING: row "
											+ (r + 1)
											+ " null - (size="
											+ sheet.getLastRowNum()
											+ ") - interrupt");
						}
						break;
					}

					// NAME
					cellNum = NAME_COL;
					if (typeDoc == TYPE_MESSAGE || typeDoc == TYPE_GROUP) {
						cellNum = MSG_NAME_COL;
					}
					cell = row.getCell(cellNum);
					if (cell == null) {
						if (debug) {
							System.err
									.println("\t### WARNING: cell "
											+ (r + 1)
											+ ":"
											+ (char) (cellNum + 'A')
											+ " null - (size="
											+ sheet.getLastRowNum()
											+ ") - interrupt");
						}
						break;
					}
					String name = cell.getStringCellValue().trim();
					if (name.equals("")) {
						if (debug) {
							System.err
									.println("\t### WARNING: empty name in cell "
											+ (r + 1)
											+ ":"
											+ (char) (cellNum + 'A')
											+ " - (size="
											+ sheet.getLastRowNum()
											+ ") - interrupt");
						}
						break;
					}
					// Segment and composite names go through formatLabel; message and group rows
					// are upper-cased so they match segment and group keys.
					if (typeDoc != TYPE_MESSAGE && typeDoc != TYPE_GROUP) {
						name = formatLabel(name);
					} else {
						name = name.toUpperCase();
					}

					// GROUP ---------------------------------------
					HSSFCellStyle cellStyle = null;
					if (withGroup) {
						cellStyle = cell.getCellStyle();
						// A tan-filled name cell on a message or group sheet marks a row that
						// refers to a nested group. With -nogroup, inGroup stays false, so such
						// rows are handled as ordinary fields.
						if ((typeDoc == TYPE_MESSAGE || typeDoc == TYPE_GROUP)
								&& cellStyle.getFillForegroundColor() == HSSFColor.TAN.index) {
							inGroup = true;
						} else {
							inGroup = false;
						}
					}

					// possible field
					cellNum = TYPE_COL;
					if (typeDoc == TYPE_MESSAGE || typeDoc == TYPE_GROUP) {
						cellNum = MSG_TYPE_COL;
					}
					cell = row.getCell(cellNum);
					if (cell != null) {
						// On message and group sheets this is the same cell as the name, so the
						// type is the raw segment id.
						String type = cell.getStringCellValue();
						if (type != null) {
							type = type.trim();
						}

						int len = 0;
						String opt = "";
						String table = "";
						// These three cells are optional; any exception is logged only in debug
						// mode and leaves the values not yet read at their defaults 0, "" and "".
						try {
							if (sheet.getRow(r).getCell(LEN_COL)
									.getCellType() == HSSFCell.CELL_TYPE_NUMERIC) {
								len = (int) sheet.getRow(r).getCell(LEN_COL)
										.getNumericCellValue();
							}
							if (sheet.getRow(r).getCell(OPT_COL) != null) {
								opt = sheet.getRow(r).getCell(OPT_COL)
										.getStringCellValue();
								if (opt != null) {
									opt = opt.trim();
								}
							}
							if (sheet.getRow(r).getCell(TABLE_COL) != null) {
								if (sheet.getRow(r).getCell(TABLE_COL)
										.getCellType() == HSSFCell.CELL_TYPE_NUMERIC) {
									// A numeric table number such as 1.0 becomes "1", which must
									// match a sheet name read by readTable.
									table = "" + (int) sheet.getRow(r).getCell(
											TABLE_COL).getNumericCellValue();
								} else {
									table = sheet.getRow(r).getCell(TABLE_COL)
											.getStringCellValue();
								}
							}
						} catch (Exception e) {
							if (debug) {
								System.err.println("### ERROR LINE " + (r + 1));
								e.printStackTrace();
							}
						}

						if (debug) {
							System.err.print("    LINE " + (r + 1) + "\tTYPE="
									+ "[" + type + "]" + "\tNAME=" + "[" + name
									+ "]");
							System.err.print("\tLENGTH=" + "[" + len + "]"
									+ " OPTION=" + "[" + opt + "]" + " TABLE="
									+ "[" + table + "]");
							if (cellStyle != null) {
								System.err.print(" FG="
										+ cellStyle.getFillForegroundColor()
										+ " -> inGroup=" + inGroup);
							}
							System.err.println();
						}

						// An empty type adds no field, and the loop goes on to the next row.
						if (type.length() == 0) {
							if (debug) {
								System.err
										.print("### WARNING: type length is 0 - continue");
							}

						} else if (!inGroup) {
							// find if composite
							// look into composite
							FieldDescription fd = null;
							MessageQualifier rec;
							// A referenced record with at most one field, such as a segment
							// holding only its own name field, becomes a String field. A record
							// with more fields becomes a nested MessageIndexedRecord field that
							// points at compKey and the type name.
							if (composite != null
									&& (rec = (MessageQualifier) composite
											.get(type)) != null) {
								MessageIndexedRecord mir = (MessageIndexedRecord) rec
										.getRecord();
								if (mir.size() <= 1) {
									fd = new FieldDescription(name,
											"java.lang.String");

									if (debug) {
										System.err.println("\t\t>>> type ["
												+ type + "] found composite <"
												+ mir.getRecordName() + "> with "
												+ mir.size() + " fields");
									}
								} else {
									fd = new FieldDescription(name,
											"zenvizo.connector.MessageIndexedRecord");
									fd.setRecordKey(compKey);
									fd.setRecordName(type);

									if (debug) {
										System.err.println("\t\t<<< SEG ["
												+ seg.getRecordName()
												+ "] uses composite <"
												+ mir.getRecordName() + ">");
									}
								}
							} else {
								// Types not found in the lookup map give plain String fields.
								fd = new FieldDescription(name,
										"java.lang.String");

								if (debug) {
									System.err
											.println("\t\t>>> type ["
													+ type
													+ "] not found in composite <"
													+ compKey + ">");
								}
							}
							ArrayList l = new ArrayList();

							// For length 64, option "R" and a table whose values are "M,F", the
							// field gets maxlength "64", required "true" and values "M,F". Any
							// option other than R adds nothing, and a table number missing from
							// tables adds nothing.
							if (len > 0) {
								ConfigProperty cp = new ConfigProperty();
								cp.setConfigPropertyName("maxlength");
								cp.setConfigPropertyType("java.lang.Integer");
								cp
										.setConfigPropertyValue(""
												+ Integer.toString(len));
								l.add(cp);
							}
							if ("R".equalsIgnoreCase(opt)) {
								ConfigProperty cp = new ConfigProperty();
								cp.setConfigPropertyName("required");
								cp.setConfigPropertyType("java.lang.Boolean");
								cp.setConfigPropertyValue("true");
								l.add(cp);
							}
							if (table.length() > 0) {
								if (tables.get(table) != null) {
									ConfigProperty cp = new ConfigProperty();
									cp.setConfigPropertyName("values");
									cp.setConfigPropertyType("java.lang.String");
									cp.setConfigPropertyValue((String) tables
											.get(table));
									l.add(cp);
								}
							}
							if (l.size() > 0) {
								ConfigProperty cp[] = (ConfigProperty[]) l
										.toArray(new ConfigProperty[l.size()]);
								fd.setConfigProperties(cp);
							}
							seg.getMetaData().add(fd);
							// 1er champ de MSH
							if (typeDoc == TYPE_SEGMENT
									&& "MSH".equals(segment)
									&& "EncodingCharacters".equals(name)) {
								// In MSH, the EncodingCharacters field gets "^~\\&" as its initial
								// value; every other field starts null, keeping the data list
								// aligned with the metadata.
								seg.add("^~\\&");
							} else {
								seg.add(null);
							}
						} else {
							// group : group - one field
							HSSFCell groupCell = row.getCell(GROUP_COL);
							String groupName = groupCell.getStringCellValue()
									.trim().toUpperCase();
							if (debug) {
								System.err
										.println("\tgroupName=["
												+ groupName
												+ "]"
												+ (groupName.length() > 0 ? ""
														: " - IGNORED"));
							}
							if (groupName.length() > 0) {
								// The nested group is looked up in the map under groupKey, so it
								// must already have been stored by an earlier sheet.
								MessageQualifier rec = (MessageQualifier) ((ListedMap) map
										.get(groupKey)).get(groupName);
								MessageIndexedRecord mir = (MessageIndexedRecord) rec
										.getRecord();
								FieldDescription fd = new FieldDescription(
										groupName,
										"zenvizo.connector.MessageIndexedRecord");
								fd.setRecordKey(groupKey);
								fd.setRecordName(groupName);
								seg.getMetaData().add(fd);
								seg.add(null);
							}
						}
					} else {
						if (debug) {
							System.err
									.println("\t### WARNING: cell "
											+ (r + 1)
											+ ":"
											+ (char) (cellNum + 'A')
											+ " null - (size="
											+ sheet.getLastRowNum()
											+ ") - interrupt");
						}
						break;
					}
				}

				// Formula examples: segment "PID" gives startsWith("PID")>0; a group uses the name
				// of its first field; message "ADT-A01" gives fieldEndsWith({9,"A01","|"})>0, and
				// a message name without a hyphen is used whole.
				if (typeDoc == TYPE_SEGMENT) {
					mq.setFormula("startsWith(\"" + seg.getRecordName()
							+ "\")>0");
				} else if (typeDoc == TYPE_GROUP) {
					mq.setFormula("startsWith(\"" + seg.getMetaData().getName(0)
							+ "\")>0");
				} else if (typeDoc == TYPE_MESSAGE) {
					String n = seg.getRecordName();
					if (n.indexOf('-') != -1) {
						n = n.substring(n.indexOf('-') + 1);
					}
					mq.setFormula("fieldEndsWith({9,\"" + n + "\",\"|\"})>0");
				}

				// put in map
				if (debug) {
					System.err.println("    === KEY \"" + segment + "\" got "
							+ seg.size() + " entries ===");
				}
				// Records that ended with no fields are not stored; otherwise a later sheet with
				// the same name replaces an earlier one.
				if (seg.size() != 0) {
					repository.put(segment, mq);
				}
			}
		} catch (Exception e) {
			if (debug) {
				System.err.println("  ### ERROR in file " + fileName
						+ " sheet=" + wb.getSheetName(k) + " cell "
						+ (r + 1) + ":" + (char) (cellNum + 'A') + " : "
						+ e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each table sheet name is mapped to the comma-joined values of column B.
	 */
	void readTable(String fileName) throws Exception {

		if (debug) {
			System.err.println("FILE " + fileName
					+ " =======================");
		}

		ClassLoader loader = this.getClass().getClassLoader();
		InputStream is = loader.getResourceAsStream("zenvizo/install/"
				+ fileName);
		HSSFWorkbook wb = new HSSFWorkbook(is);
		is.close();

		int k = 0;
		int r = 0;
		short cellNum = 0;

		try {
			// Reads sheets 1 through the second-to-last; neither sheet 0 nor the last sheet is
			// read.
			for (k = 1; k < wb.getNumberOfSheets() - 1; k++) {

				HSSFSheet sheet = wb.getSheetAt(k);
				String tableName = wb.getSheetName(k);

				if (debug) {
					System.err.println("  SHEET \"" + wb.getSheetName(k)
							+ "\" (" + k + ") ---------------------");
				}

				StringBuffer sb = new StringBuffer();
				// Rows are read from index 5 up to the first missing row; column C, the
				// description, is used only in debug output.
				for (r = 5; r <= sheet.getLastRowNum(); r++) {

					HSSFRow row = sheet.getRow(r);
					if (row == null) {
						if (debug) {
							System.err
									.println("\t### WARNING: row "
											+ (r + 1)
											+ " null - (size="
											+ sheet.getLastRowNum()
											+ ") - interrupt");
						}
						break;
					}

					// value
					HSSFCell cell = row.getCell((short) 1);
					String value = cell.getStringCellValue().trim();

					// description
					cell = row.getCell((short) 2);
					String description = cell.getStringCellValue().trim();

					// traitement
					if (debug) {
						System.err.println("    LINE " + (r + 1) + "\t"
								+ "VALUE=" + "[" + value + "]\t" + "DESCR="
								+ "[" + description + "]");
					}
					// For values "M", "F" and "O" this builds "M,F,O"; a sheet with no data rows
					// stores "".
					if (sb.length() > 0)
						sb.append(",");
					sb.append(value);
				}
				tables.put(tableName, sb.toString());
			}
		} catch (Exception e) {
			if (debug) {
				System.err.println("  ### ERROR in file " + fileName
						+ " sheet=" + wb.getSheetName(k) + " cell "
						+ (r + 1) + ":" + (char) (cellNum + 'A') + " : "
						+ e.getMessage());
				e.printStackTrace();
			}
		}
	}

	// ----------------------------------------------------------------------------

	public void save() throws Exception {
		// Connection settings are copied to DataEngineAdmin; repository and JDBC driver are passed
		// only when they were given.
		adm.setUser(user);
		adm.setPassword(password);
		adm.setUrl(url);
		if (verbose) {
			System.out.println("connect to " + url + " with user=" + user
					+ " password=****");
		}
		if (repository != null) {
			adm.setRepository(repository);
		}
		if (driver != null) {
			adm.setJdbcDriver(driver);
		}
		DataEngineManager mgr = adm.create();

		Iterator it = map.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			ListedMap rep = (ListedMap) map.get(key);
			Iterator it2 = rep.keySet().iterator();
			while (it2.hasNext()) {
				String k2 = (String) it2.next();
				Object o = rep.get(k2);
				if (o instanceof MessageQualifier) {
					MessageQualifier mq = (MessageQualifier) o;
					// Each qualifier is enabled before the filter below decides whether it is
					// stored.
					mq.setEnable(true);

					// Without full, only segments listed in basicSeg, composites listed in
					// basicComp, no groups, and only message "ADT-A00" are stored; with full,
					// everything is stored except message "ADT-A00". For example, with full off
					// "PID" under the segment key is stored and "NK1" is skipped. Other keys are
					// not filtered.
					if ((!full && key.equals(prefix + "_SEG") && basicSeg
							.get(mq.getName()) == null)
							|| (!full && key.equals(prefix + "_COMP") && basicComp
									.get(mq.getName()) == null)
							|| (!full && key.equals(prefix + "_GRP"))
							|| (!full && key.equals(prefix + postfix) && !"ADT-A00"
									.equals(mq.getName()))
							|| (full && key.equals(prefix + postfix) && "ADT-A00"
									.equals(mq.getName())))
						continue;

					mgr.put(key, mq.getName(), mq);
					if (verbose) {
						System.out.println("Insert record " + mq.getName()
								+ " in key " + key);
					}
					if (debug) {
						System.out.println(mq.display());
						System.out
								.println("###########################################");
					}
				} else if (o instanceof String[]) {
					// Only two-element arrays are used: iterator first, writer second.
					if (((String[]) o).length == 2) {
						mgr.setMessageIterator(key, ((String[]) o)[0]);
						if (verbose)
							System.out
									.println("Set MessageIterator "
											+ ((String[]) o)[0]
											+ " for key "
											+ key);
						mgr.setMessageWriter(key, ((String[]) o)[1]);
						if (verbose)
							System.out
									.println("Set MessageWriter "
											+ ((String[]) o)[1]
											+ " for key " + key);
					}
				}
			}
		}
		// remove is called only after every record has been put.
		mgr.remove();
	}

	// ----------------------------------------------------------------------------

	private String formatLabel(String s) {
		// Worked example: "Patient ID (internal)" becomes "PatientId_internal_". Character code
		// 8217 is turned into an apostrophe here, which later becomes an underscore.
		StringBuffer sb = new StringBuffer(s);
		for (int i = 0; i < sb.length(); i++) {
			int x = sb.charAt(i);
			if (x == 8217) {
				sb.setCharAt(i, '\'');
			}
		}
		s = sb.toString();
		StringParser sp;
		for (sp = new StringParser(s, " "), sb = new StringBuffer(); sp
				.hasMoreTokens();) {
			String word = sp.nextToken();
			// Empty tokens and lone "-", "*", "." and "+" are dropped.
			if (word.length() == 0 || "-".equals(word) || "*".equals(word)
					|| ".".equals(word) || "+".equals(word)) {
				continue;
			}
			word = Character.toUpperCase(word.charAt(0))
					+ word.substring(1).toLowerCase();
			int idx;
			try {
				// Only the first slash is handled: "Date/time" becomes "DateTime"; a slash at the
				// end makes charAt throw, which is caught, and the word is kept as it is.
				if ((idx = word.indexOf('/')) > 0 && idx < word.length()) {
					word = word.substring(0, idx)
							+ Character.toUpperCase(word.charAt(idx + 1))
							+ word.substring(idx + 2);
				}
			} catch (StringIndexOutOfBoundsException e) {
				if (debug) {
					System.err.println("\t### WARNING: Error in name format: ["
							+ s + "]");
				}
			}
			// The first hyphen is removed, so "co-worker" becomes "Co-worker" and then "Coworker".
			if ((idx = word.indexOf('-')) > 0) {
				word = word.substring(0, idx) + word.substring(idx + 1);
			}
			sb.append(word);
		}
		s = sb.toString();
		// A lone "&" token survives the loop, so "Name & type" becomes "Name&Type" and then
		// "NameAndType".
		s = StringUtility.replace(s, "(", "_");
		s = StringUtility.replace(s, ")", "_");
		s = StringUtility.replace(s, "'", "_");
		s = StringUtility.replace(s, ".", "_");
		s = StringUtility.replace(s, "&", "And");

		return s;
	}

	/**
	 * Key sets that save checks when full is off; only key presence matters, the values are
	 * unused.
	 */
	static ListedMap basicSeg;

	static ListedMap basicComp = new ListedMap();
	static {
		basicComp.put("EI", "");
		basicComp.put("TS", "");
		basicComp.put("CM_MSH", "");
		basicComp.put("CE", "");
		basicComp.put("XCN", "");
		basicComp.put("CX", "");
		basicComp.put("XPN", "");
		basicComp.put("XAD", "");
		basicComp.put("XTN", "");
		basicComp.put("PL", "");
		basicComp.put("CM", "");
		basicComp.put("XON", "");

		basicSeg = new ListedMap();
		basicSeg.put("MSH", "");
		basicSeg.put("EVN", "");
		basicSeg.put("PID", "");
		basicSeg.put("PV1", "");
		basicSeg.put("ZFU", "");
	}

	// ----------------------------------------------------------------------------

	private void completeSegments() {
		// Segments from GenerateHL7's segments list are added with the same startsWith formula
		// only when their name is absent, so segments read from the workbook win. Any exception is
		// printed and keeps what was added so far.
		try {
			ListedMap seg = (ListedMap) map.get(prefix + "_SEG");

			GenerateHL7 old = new GenerateHL7();
			old.readComposite();
			old.readSegment();
			for (int i = 0; i < old.segments.size(); i++) {
				MessageIndexedRecord mir = (MessageIndexedRecord) old.segments
						.get(i);
				if (seg.get(mir.getRecordName()) == null) {
					MessageQualifier mq = new MessageQualifier();
					mq.setRecord(mir);
					mq.setFormula("startsWith(\"" + mir.getRecordName()
							+ "\")>0");
					seg.put(mir.getRecordName(), mq);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
