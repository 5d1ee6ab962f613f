/*
 * Builds HL7 message definitions from two built-in text tables and stores them through a data
 * engine manager opened with command-line options. process reads the options, then readComposite
 * turns compositeText into '^'-separated records, and each one is stored under the HL7_COMP key.
 * readSegment must run after that, because it looks each field's type code up in compo to decide
 * whether the field refers to an HL7_COMP record or stays a plain string. The resulting
 * '|'-separated segments are stored under HL7_SEG, a MSG record is stored under HL7_MSG, and two
 * XML records are stored under DEMO_XML. formatLabel is shared by both readers to turn upper-case
 * labels into field names.
 */
package zenvizo.install;

import java.util.ArrayList;
import java.util.HashMap;

import zenvizo.connector.DelegateCon;
import zenvizo.connector.FieldDescription;
import zenvizo.connector.MessageIndexedRecord;
import zenvizo.connector.MessageMetaData;
import zenvizo.connector.XMLMappedRecord;
import zenvizo.connector.data.MessageQualifier;
import zenvizo.convert.MessageUtility;
import zenvizo.server.system.data.DataEngineManager;
import zenvizo.tnserver.Patient;
import zenvizo.tools.DataEngineAdmin;
import zenvizo.util.StringParser;
import zenvizo.util.StringUtility;

public class GenerateHL7 {
	DataEngineAdmin adm;
	DataEngineManager mgr;

	/**
	 * Class names written into each FieldDescription: plain fields get stringClass, and fields
	 * whose type code names a composite get indexedRecordClass.
	 */
	String stringClass = "java.lang.String";
	String indexedRecordClass = "zenvizo.connector.MessageIndexedRecord";

	/**
	 * Filled by readSegment in table order; process stores all of them when full is set, otherwise
	 * only those accepted by defaultRecord.
	 */
	ArrayList segments = new ArrayList();
	/**
	 * Composite records in table order, used by process to store each one under HL7_COMP.
	 */
	ArrayList composite = new ArrayList();
	/**
	 * Maps each composite name to the same record object held in composite, so readSegment can
	 * test a type code such as PN by lookup; a repeated name would replace the map entry while
	 * adding a second list entry.
	 */
	HashMap compo = new HashMap();

	/**
	 * Set by -v to print a line for each stored record, and by -f to store every parsed segment
	 * instead of only the four default ones.
	 */
	boolean verbose;
	boolean full = false;

	/**
	 * Runs process with the raw arguments; the closing message goes to standard error and is
	 * printed even when -? made process return before connecting.
	 */
	public static void main(String[] args) throws Exception {
		GenerateHL7 generator = new GenerateHL7();
		generator.process(args);
		System.err.println("HL7 message generated...");
	}

	/**
	 * Returns true only for the four segments stored when -f is absent: MSH, EVN, PID and PV1,
	 * compared case-sensitively, so "pid" is rejected.
	 */
	boolean defaultRecord(String name) {
		String[] okRec = { "MSH", "EVN", "PID", "PV1" };
		int i;
		for (i = 0; i < okRec.length; i++)
			if (okRec[i].equals(name))
				return true;
		return false;
	}

	/**
	 * Reads options, opens the manager, then stores composites, segments, the MSG record and the
	 * two XML records in that order; composites go first because readSegment needs compo filled.
	 * Exceptions from the manager or the readers propagate to the caller.
	 */
	public void process(String[] args) throws Exception {

		/** Create data engine admin **/
		DataEngineAdmin adm = new DataEngineAdmin();

		// Connection defaults, used unless replaced by the options parsed below.
		adm.setUser("admin");
		adm.setPassword("admin");
		adm.setUrl("jbrmi://localhost:1099");

		// Each value option is honoured only when another argument follows it; a value option
		// given last, and any unknown argument, is skipped without error. A repeated option
		// overwrites the earlier one, e.g. "-u a -u b" leaves user b.
		for (int i = 0; i < args.length; i++) {
			if ("-u".equals(args[i]) && i < (args.length - 1)) {
				// i is moved onto the value so the loop does not read the value again as an
				// option.
				i++;
				adm.setUser(args[i]);
			} else if ("-p".equals(args[i]) && i < (args.length - 1)) {
				i++;
				adm.setPassword(args[i]);
			} else if ("-dir".equals(args[i]) && i < (args.length - 1)) {
				i++;
				adm.setRepository(args[i]);
			} else if ("-jdbc".equals(args[i]) && i < (args.length - 1)) {
				i++;
				adm.setJdbcDriver(args[i]);
			} else if ("-url".equals(args[i]) && i < (args.length - 1)) {
				i++;
				adm.setUrl(args[i]);
			} else if ("-s".equals(args[i]) && i < (args.length - 1)) {
				i++;
				adm.setService(args[i]);
			} else if ("-key".equals(args[i]) && i < (args.length - 1)) {
				i++;
				adm.setKey(args[i]);
			} else if ("-v".equals(args[i])) {
				verbose = true;
			} else if ("-f".equals(args[i])) {
				full = true;
			} else if ("-?".equals(args[i])) {
				System.err.println("usage: GenerateHL7 [-url Url]" + "[-u user][-p password]");
				// Returns before any connection is made, so nothing is stored.
				return;
			}
		}

		/** Open data engine manager **/
		DataEngineManager mgr = adm.create();

		// Composites are parsed and stored before segments are read, since readSegment resolves
		// field types through compo.
		readComposite();
		int i;
		// Stores every composite unconditionally; -f only filters segments.
		for (i = 0; i < composite.size(); i++) {
			MessageIndexedRecord comp = (MessageIndexedRecord) composite.get(i);
			MessageQualifier mq = new MessageQualifier();
			// Composite qualifiers are enabled with no formula; the record itself is the stored
			// definition, keyed by its name such as AD or CE.
			mq.setEnable(true);
			mq.setRecord(comp);
			// The HL7_COMP key and the record name here are what readSegment writes into
			// composite-typed fields, so both sides must use the same key text.
			mgr.put("HL7_COMP", comp.getRecordName(), mq);
			if (verbose)
				System.out.println("Insert record " + comp.getRecordName() + " in key HL7_COMP");
		}
		readSegment();
		// Segments stay in table order, so with -f they are stored from ADD through NST.
		for (i = 0; i < segments.size(); i++) {
			MessageIndexedRecord seg = (MessageIndexedRecord) segments.get(i);
			// Without -f only MSH, EVN, PID and PV1 are stored; the other segments are parsed but
			// dropped here.
			if (full || defaultRecord(seg.getRecordName())) {
				MessageQualifier mq = new MessageQualifier();
				mq.setEnable(true);
				// The formula text embeds the segment name and the "|" separator; for PID it reads
				// fieldEquals({1,"PID","|"})>0.
				mq.setFormula("fieldEquals({1,\"" + seg.getRecordName() + "\",\"|\"})>0");
				mq.setRecord(seg);
				mgr.put("HL7_SEG", seg.getRecordName(), mq);
				if (verbose)
					System.out.println("Insert record " + seg.getRecordName() + " in key HL7_SEG");
			}
		}
		// msg
		MessageIndexedRecord seg = DelegateCon.createMessageIndexedRecord();
		// MSG is built here rather than from the tables: its separator is the text ${nl}, and its
		// key is set to HL7_SEG, the key under which the segments were just stored.
		seg.setRecordName("MSG");
		seg.getMetaData().setType(2);
		seg.getMetaData().setSeparator("${nl}");
		seg.getMetaData().setExtractor("zenvizo.convert.SeparatorExtractor");
		seg.getMetaData().setFormatter("zenvizo.convert.SeparatorFormatter");
		seg.getMetaData().setKey("HL7_SEG");
		seg.getMetaData().setRecognizeFields(true);
		MessageQualifier mq = new MessageQualifier();
		mq.setEnable(true);
		// Same formula shape as the segment qualifiers, but fixed to MSH.
		mq.setFormula("fieldEquals({1,\"MSH\",\"|\"})>0");
		mq.setRecord(seg);
		// Stored under HL7_MSG, the key that the writer and iterator classes below are attached
		// to.
		mgr.put("HL7_MSG", seg.getRecordName(), mq);
		if (verbose)
			System.out.println("Insert record MSG in key HL7_MSG");
		// Create a writer and reader class
		mgr.setMessageWriter("HL7_MSG", "zenvizo.convert.LineMessageWriter");
		mgr.setMessageIterator("HL7_MSG", "zenvizo.convert.LineIterator");

		// patient

		Patient pat = new Patient();
		// The patient record gets its fields by extracting the text of a new Patient into it, with
		// no XML header, all fields generated and an indent of 2.
		XMLMappedRecord xmr = DelegateCon.createXMLMappedRecord();
		xmr.getMetaData().setXmlHeader(false);
		xmr.getMetaData().setGenerateAll(true);
		xmr.getMetaData().setIndent(2);
		xmr.setRecordName("patient");
		try {
			MessageUtility.extract(pat.toString(), xmr);
		} catch (Exception ex) {
		}
		mq = new MessageQualifier();
		mq.setEnable(true);
		// Two formula strings are passed as an array, unlike the single-string formulas used for
		// the HL7 records.
		String[] formulas = new String[2];
		formulas[0] = "isXml!=0";
		formulas[1] = "contains(\"<patient>\")!=0";
		mq.setFormula(formulas);
		// The indexed form of the XML record is what gets stored, as with the HL7 records.
		mq.setRecord(xmr.getIndexedRecord());
		mgr.put("DEMO_XML", xmr.getRecordName(), mq);
		if (verbose)
			System.out.println("Insert record " + xmr.getRecordName() + " in key DEMO_XML");

		// A second XML record is built by hand with five named fields, all holding null, and
		// stored under DEMO_XML with no formula.
		xmr = DelegateCon.createXMLMappedRecord();
		xmr.setRecordName("mouvement");
		xmr.put("id", null);
		xmr.put("operation", null);
		xmr.put("ipp", null);
		xmr.put("unit", null);
		xmr.put("bed", null);
		mq = new MessageQualifier();
		mq.setEnable(true);
		mq.setRecord(xmr.getIndexedRecord());
		mgr.put("DEMO_XML", xmr.getRecordName(), mq);
		if (verbose)
			System.out.println("Insert record " + xmr.getRecordName() + " in key DEMO_XML");
	}

	/**
	 * Walks segmentsText as a small state machine: a #SEGMENT line starts a new record in seg, a
	 * field line appends one field to it, and an empty line appends seg to segments. The first
	 * line must be a #SEGMENT header, since a field line before one would use a null seg. seg is
	 * not reset after an empty line; it is replaced only by the next header.
	 */
	void readSegment() throws Exception {
		MessageIndexedRecord rec = null;
		MessageIndexedRecord seg = null;
		for (int i = 0; i < segmentsText.length; i++) {
			String line = segmentsText[i];
			if (line.startsWith("#SEGMENT ")) {
				// Drops the 9-character "#SEGMENT " prefix, then splits at the first " - ":
				// "#SEGMENT PV2 - PATIENT VISIT - ADDITIONAL INFORMATION" gives name PV2 and
				// description "PATIENT VISIT - ADDITIONAL INFORMATION". A header without " - "
				// makes pos -1 and substring throws.
				line = line.substring(9);
				int pos = line.indexOf(" - ");
				String segmentName = line.substring(0, pos);
				String description = line.substring(pos + 3);
				seg = DelegateCon.createMessageIndexedRecord();
				seg.setRecordName(segmentName);
				seg.setRecordShortDescription(description);
				seg.setMetaData(new MessageMetaData());
				seg.getMetaData().setType(2);
				seg.getMetaData().setSeparator("|");
				seg.getMetaData().setExtractor("zenvizo.convert.SeparatorExtractor");
				seg.getMetaData().setFormatter("zenvizo.convert.SeparatorFormatter");
				// Field 0 is named after the segment and holds the segment name as its value, so
				// the field list starts with the id, e.g. PID, before the data fields.
				seg.getMetaData().add(new FieldDescription(segmentName, stringClass));
				seg.add(segmentName);
			} else if (line.length() == 0) {
				segments.add(seg);
			} else {
				// The line needs at least one space: a single-token line makes suffix the whole
				// line, and the substring below then gets a negative end and throws.
				StringParser sp = new StringParser(line, " ");
				String suffix = "";
				// Keeps only the last token, which is the type code; earlier tokens are read and
				// discarded.
				while (sp.hasMoreTokens())
					suffix = sp.nextToken();
				// Cuts the code and the space before it: "PATIENT NAME PN" has length 15, minus 2
				// for PN and 1 for the space leaves "PATIENT NAME", which formatLabel turns into
				// PatientName.
				line = line.substring(0, line.length() - suffix.length() - 1);
				line = formatLabel(line);
				// A code found in compo makes the field a reference to that composite, typed with
				// indexedRecordClass and pointed at key HL7_COMP and the same name; any other
				// code, such as ID or ST, or a trailing number as in "TYPE ID 159", gives a plain
				// string field. Either way the field value starts as null.
				if ((rec = (MessageIndexedRecord) compo.get(suffix)) == null) {
					seg.getMetaData().add(new FieldDescription(line, stringClass));
					seg.add(null);
				} else {
					FieldDescription fd = new FieldDescription(line, indexedRecordClass);
					fd.setRecordKey("HL7_COMP");
					fd.setRecordName(suffix);
					seg.getMetaData().add(fd);
					seg.add(null);
				}
			}
		}
		// Adds the last segment, NST, since the table ends without an empty line to close it.
		if (seg.size() > 0)
			segments.add(seg);
	}

	// Turns an upper-case label into a CamelCase field name
	private String formatLabel(String s) {
		// Each space-separated word becomes one capitalised piece and the pieces are joined with
		// nothing between them; "SET ID - PATIENT ID" gives SetIdPatientId because the lone "-"
		// word is skipped.
		StringParser sp = new StringParser(s, " ");
		StringBuffer sb = new StringBuffer();

		while (sp.hasMoreTokens()) {
			String word = sp.nextToken();
			// Skipping empty words keeps charAt(0) below from failing if the parser yields one.
			if (word.length() == 0)
				continue;
			if ("-".equals(word))
				continue;
			// Brackets, dots and apostrophes become underscores and stay in the name: "MOTHER'S"
			// gives Mother_s, "DEPT." gives Dept_, and "(TIME UNIT)" gives _time then Unit_, since
			// an underscore has no upper case.
			word = StringUtility.replace(word, "(", "_");
			word = StringUtility.replace(word, ")", "_");
			word = StringUtility.replace(word, ".", "_");
			word = StringUtility.replace(word, "'", "_");
			// Only the first character stays upper case, so "DATE/TIME" is first lowered to
			// "Date/time" before the slash loop raises the letter after the slash.
			word = Character.toUpperCase(word.charAt(0)) + word.substring(1).toLowerCase();
			int idx;
			while (true) {
				// Each slash after the first character is removed and the letter after
				// it is upper-cased, so "Date/time" becomes "DateTime" and "R/u" becomes "RU". A
				// slash in the first position ends the loop.
				if ((idx = word.indexOf('/')) <= 0 || idx >= word.length())
					break;
				// A word ending in "/" would make charAt(idx + 1) throw, so labels must have a
				// letter after each inner slash.
				word = word.substring(0, idx) + Character.toUpperCase(word.charAt(idx + 1)) + word.substring(idx + 2);
			}
			// Only the first hyphen after position 0 is removed, and the letter after it stays
			// lower case: "RECORD-LEVEL" gives Recordlevel and "SUB-ID" gives Subid.
			if ((idx = word.indexOf('-')) > 0)
				word = word.substring(0, idx) + word.substring(idx + 1);
			sb.append(word);
		}

		// An input made only of "-" or empty words yields an empty name.
		return sb.toString();
	}

	/**
	 * Every composite shares this layout: type 2, "^" as separator and the separator extractor and
	 * formatter. The name is left unset so readComposite can take it from the next table line.
	 */
	private MessageIndexedRecord newComposite() {
		MessageIndexedRecord record = DelegateCon.createMessageIndexedRecord();
		record.setMetaData(new MessageMetaData());
		record.getMetaData().setType(2);
		record.getMetaData().setExtractor("zenvizo.convert.SeparatorExtractor");
		record.getMetaData().setFormatter("zenvizo.convert.SeparatorFormatter");
		record.getMetaData().setSeparator("^");
		return record;
	}

	/**
	 * Walks compositeText: an empty line closes the current record, adding it to composite and
	 * compo under its name, and starts a fresh one; the first line after that is the name and
	 * later lines are field labels. Labels carry no type code, so the whole line goes to
	 * formatLabel: "MESSAGE ID 9995" gives MessageId9995. Fields start with an empty string value,
	 * unlike segment fields, which start null.
	 */
	void readComposite() throws Exception {

		MessageIndexedRecord record = newComposite();
		for (int i = 0; i < compositeText.length; i++) {
			String line = compositeText[i];
			if (line.length() == 0) {
				// The same record object goes into both collections, so the list entry and the map
				// entry are one instance.
				composite.add(record);
				compo.put(record.getRecordName(), record);
				record = newComposite();
			} else if (record.getRecordName() == null) {
				// A record with no name yet takes the current line as its name, e.g. AD, CE or PN.
				record.setRecordName(line);
			} else {
				line = formatLabel(line);
				record.getMetaData().add(new FieldDescription(line, stringClass));
				record.add("");
			}
		}
		// Adds the last record, ZM, since the table has no closing empty line; a fresh record left
		// after a trailing empty line would be skipped here because it has no fields.
		if (record.size() > 0) {
			composite.add(record);
			compo.put(record.getRecordName(), record);
		}
	}

	/**
	 * Composite definitions: a name line, one line per component label, then an empty line. The
	 * last entry, ZM, has no empty line after it and depends on the final check in readComposite.
	 */
	String[] compositeText = { "AD", "STREET", "OTHER", "CITY", "STATE OR PROVINCE", "ZIP", "COUNTRY", "TYPE", "", "CM", "COMPONENT 1",
			"COMPONENT 2", "COMPONENT 3", "COMPONENT 4", "COMPONENT 5", "COMPONENT 6", "COMPONENT 7", "COMPONENT 8", "", "CE", "IDENTIFIER", "TEXT",
			"CODING SYSTEM", "ALTERNATE IDENTIFIER", "ALTERNATE TEXT", "ALTERNATE CODING SYSTEM", "", "CF", "IDENTIFIER", "FORMATTED TEXT",
			"CODING SYSTEM", "ALTERNATE IDENTIFIER", "ALTERNATE FROMATTED TEXT", "ALTERNATE CODING SYSTEM", "", "CK", "ID NUMBER", "CHECK DIGIT",
			"CHECK DIGIT SCHEME 61", "ASSIGNING FACILITY", "", "CN", "ID NUMBER", "FAMILY NAME", "GIVEN NAME", "MIDDLE INITIAL OR NAME", "SUFFIX",
			"PREFIX", "DEGREE", "SOURCE TABLE", "", "RP", "POINTER", "APPLICATION ID", "TYPE", "", "MO", "NAME TABLE", "QUANTITY", "DENOMINATION", "",
			"TQ", "QUANTITY", "INTERVAL", "DURATION", "START DATE/TIME", "END DATE/TIME", "PRIORITY", "CONDITION", "TEXT", "CONJUNCTION",
			"ORDER SEQUENCING", "", "ZL", "NURSE UNIT", "ROOM", "BED", "FACILITY ID", "BED STATUS", "", "ZE", "SEGMENT ID", "SEQUENCE",
			"FIELD POSITION", "CODE IDENTIFYING ERROR", "FULL PATH", "", "PN", "FAMILY NAME", "GIVEN NAME", "MIDDLE INITIAL OR NAME", "SUFFIX",
			"PREFIX", "DEGREE", "", "CQ", "QUANTITY", "UNITS", "", "ZM", "MESSAGE ID 9995", "EVENT TYPE 9996", };
	/**
	 * Segment definitions: a "#SEGMENT NAME - DESCRIPTION" header, one "LABEL CODE" line per field
	 * where the last word is the type code, then an empty line. Codes matching a composite name
	 * such as CE, PN or AD become composite references; all other codes give string fields. The
	 * last entry, NST, depends on the final check in readSegment.
	 */
	String[] segmentsText = { "#SEGMENT ADD - ADDENDUM", "ADDENDUM CONTINUATION POINTER ST", "", "#SEGMENT BHS - BATCH HEADER",
			"ENCODING CHARACTERS ST", "BATCH SENDING APPLICATION ST", "BATCH SENDING FACILITY ST", "BATCH RECEIVING APPLICATION ST",
			"BATCH RECEIVING FACILITY ST", "BATCH CREATION DATE/TIME TS", "BATCH SECURITY ST", "BATCH NAME/ID/TYPE ST", "BATCH COMMENT ST",
			"BATCH CONTROL ID ST", "REFERENCE BATCH CONTROL ID ST", "", "#SEGMENT BTS - BATCH TRAILER", "BATCH MESSAGE COUNT ST", "BATCH COMMENT ST",
			"BATCH TOTALS CM", "", "#SEGMENT DSC - CONTINUATION POINTER", "CONTINUATION POINTER ST", "", "#SEGMENT DSP - DISPLAY DATA",
			"SET ID - DISPLAY DATA SI", "DISPLAY LEVEL SI", "DATA LINE TX", "LOGICAL BREAK POINT ST", "RESULT ID TX", "", "#SEGMENT ERR - ERROR",
			"ERROR CODE AND LOCATION ZE", "", "#SEGMENT FHS - FILE HEADER", "ENCODING CHARACTERS ST", "FILE SENDING APPLICATION ST",
			"FILE SENDING FACILITY ST", "FILE RECEIVING APPLICATION ST", "FILE RECEIVING FACILITY ST", "FILE CREATION DATE/TIME TS",
			"FILE SECURITY ST", "FILE NAME/ID ST", "FILE HEADER COMMENT ST", "FILE CONTROL ID ST", "REFERENCE FILE CONTROL ID ST", "",
			"#SEGMENT FTS - FILE TRAILER", "FILE BATCH COUNT NM", "FILE TRAILER COMMENT ST", "", "#SEGMENT MSA - MESSAGE ACKNOWLEDGEMENT",
			"ACKNOWLEDGEMENT CODE ID", "MESSAGE CONTROL ID ST", "TEXT MESSAGE ST", "EXPECTED SEQUENCE NUMBER NM", "DELAYED ACKNOWLEDGEMENT TYPE ID",
			"ERROR CONDITION CE", "", "#SEGMENT MSH - MESSAGE HEADER", "ENCODING CHARACTERS ST", "SENDING APPLICATION ST", "SENDING FACILITY ST",
			"RECEIVING APPLICATION ST", "RECEIVING FACILITY ST", "DATE/TIME OF MESSAGE TS", "SECURITY ST", "MESSAGE TYPE ZM",
			"MESSAGE CONTROL ID ST", "PROCESSING ID ID", "VERSION ID ID", "SEQUENCE NUMBER NM", "CONTINUATION POINTER ST",
			"ACCEPT ACKNOWLEDGEMENT TYPE ID", "APPLICATION ACKNOWLEDGEMENT TYPE ID", "COUNTRY CODE ID", "CHARACTER SET ST",
			"PRINCIPAL LANGUAGE OF MESSAGE CE", "", "#SEGMENT NTE - NOTES AND COMMENTS", "SET ID - NOTES AND COMMENTS SI",
			"SOURCE OF COMMENT ID", "COMMENT FT", "", "#SEGMENT QRD - QUERY DEFINITION", "QUERY DATE/TIME TS", "QUERY FORMAT CODE ID",
			"QUERY PRIORITY ID", "QUERY ID ST", "DEFERRED RESPONSE TYPE ID", "DEFERRED RESPONSE DATE/TIME TS", "QUANTITY LIMITED REQUEST CQ",
			"WHO SUBJECT FILTER ST", "WHAT SUBJECT FILTER ID", "WHAT DEPARTMENT DATA CODE ST", "WHAT DATA CODE VALUE QUAL. ST",
			"QUERY RESULTS LEVEL ID", "", "#SEGMENT QRF - QUERY FILTER", "WHERE SUBJECT FILTER ST", "WHEN DATA START DATE/TIME TS",
			"WHEN DATA END DATE/TIME TS", "WHAT USER QUALIFIER ST", "OTHER QRY SUBJECT FILTER ST", "WHICH DATE/TIME QUALIFIER ID",
			"WHICH DATE/TIME STATUS QUALIFIER ID", "DATE/TIME SELECTION QUALIFIER ID", "", "#SEGMENT URD - RESULTS/UPDATE DEFINITION",
			"R/U DATE/TIME TS", "REPORT PRIORITY ID", "R/U WHO SUBJECT DEFINITION ST", "R/U WHAT SUBJECT DEFINITION ID",
			"R/U WHAT DEPARTMENT CODE ST", "R/U DISPLAY/PRINT LOCATIONS ST", "R/U RESULTS LEVEL ID", "", "#SEGMENT URS - UNSOLICITED SELECTION",
			"R/U WHERE SUBJECT DEFINITION ST", "R/U WHEN DATA START DATE/TIME TS", "R/U WHEN DATA END DATE/TIME TS", "R/U WHAT USER QUALIFIER ST",
			"R/U OTHER RESULTS SUBJECT DEFINITION ST", "R/U WHICH DATE/TIME QUALIFIER ID", "R/U WHICH DATE/TIME STATUS QUALIFIER ID",
			"R/U DATE/TIME SELECTION QUALIFIER ID", "", "#SEGMENT AL1 - PATIENT ALLERGY INFORMATION", "SET ID - ALLERGY SI", "ALLERGY TYPE ID",
			"ALLERGY CODE/MNEMONIC/DESCRIPTION CE", "ALLERGY SEVERITY ID", "ALLERGY REACTION ST", "IDENTIFICATION DATE DT", "",
			"#SEGMENT EVN - EVENT TYPE", "EVENT TYPE CODE ID", "DATE/TIME OF EVENT TS", "DATE/TIME PLANNED EVENT TS", "EVENT REASON CODE ID",
			"OPERATOR ID ID", "EVENT OCCURRED TS", "", "#SEGMENT MRG - MERGE PATIENT INFORMATION", "PRIOR PATIENT ID - INTERNAL CK",
			"PRIOR ALTERNATE PATIENT ID ST", "PRIOR PATIENT ACCOUNT NUMBER CK", "PRIOR PATIENT ID - EXTERNAL CK", "", "#SEGMENT NK1 - NEXT OF KIN",
			"SET ID - NEXT OF KIN SI", "NAME PN", "RELATIONSHIP CE", "ADDRESS AD", "PHONE NUMBER TN", "BUSINESS PHONE NUMBER TN", "CONTACT ROLE CE",
			"START DATE DT", "END DATE DT", "NEXT OF KIN JOB TITLE ST", "NEXT OF KIN JOB CODE/CLASS CM", "NEXT OF KIN EMPLOYEE NUMBER ST",
			"ORGANIZATION NAME ST", "", "#SEGMENT NPU - BED STATUS UPDATE", "BED LOCATION ZL", "BED STATUS ID", "", "#SEGMENT PID - PATIENT IDENTIFICATION",
			"SET ID - PATIENT ID SI", "PATIENT EXTERNAL ID CK", "PATIENT INTERNAL ID CK", "ALTERNATE PATIENT ID ST", "PATIENT NAME PN",
			"MOTHER'S MAIDEN NAME ST", "DATE OF BIRTH TS", "SEX ID", "PATIENT ALIAS PN", "RACE ID", "PATIENT ADDRESS AD", "COUNTY CODE ID",
			"PHONE NUMBER - HOME TN", "PHONE NUMBER - BUSINESS TN", "LANGUAGE - PATIENT ST", "MARITAL STATUS ID", "RELIGION ID",
			"PATIENT ACCOUNT NUMBER CK", "SSN NUMBER - PATIENT ST", "DRIVER'S LIC NUM - PATIENT CM", "MOTHER'S IDENTIFIER CK", "ETHNIC GROUP ID",
			"BIRTH PLACE ST", "MULTIPLE BIRTH INDICATOR ID", "BIRTH ORDER NM", "CITIZENSHIP ID", "VETERANS MILITARY STATUS CE", "NATIONNALITY CE",
			"PATIENT'S DEATH DATE AND TIME TS", "", "#SEGMENT PV1 - PATIENT VISIT", "SET ID - PATIENT VISIT SI", "PATIENT CLASS ID",
			"ASSIGNED PATIENT LOCATION ZL", "ADMISSION TYPE ID", "PREADMIT NUMBER ST", "PRIOR PATIENT LOCATION ZL", "ATTENDING DOCTOR CN",
			"REFERRING DOCTOR CN", "CONSULTING DOCTOR CN", "HOSPITAL SERVICE ID", "TEMPORARY LOCATION ZL", "PREADMIT TEST INDICATOR ID",
			"READMISSION INDICATOR ID", "ADMIT SOURCE ID", "AMBULATORY STATUS ID", "VIP INDICATOR ID", "ADMITTING DOCTOR CN", "PATIENT TYPE ID",
			"VISIT NUMBER CK", "FINANCIAL CLASS CM", "CHARGE PRICE INDICATOR ID", "COURTESY CODE ID", "CREDIT RATING ID", "CONTRACT CODE ID",
			"CONTRACT EFFECTIVE DATE DT", "CONTRACT AMOUNT NM", "CONTRACT PERIOD NM", "INTEREST CODE ID", "TRANSFER TO BAD DEBT CODE ID",
			"TRANSFER TO BAD DEBT DATE DT", "BAD DEBT AGENCY CODE ID", "BAD DEBT TRANSFER AMOUNT NM", "BAD DEBT RECOVERY AMOUNT NM",
			"DELETE ACCOUNT INDICATOR ID", "DELETE ACCOUNT DATE DT", "DISCHARGE DISPOSITION ID", "DISCHARGED TO LOCATION CK", "DIET TYPE ID",
			"SERVICING FACILITY ID", "BED STATUS ID", "ACCOUNT STATUS ID", "PENDING LOCATION ZL", "PRIOR TEMPORARY LOCATION ZL", "ADMIT DATE/TIME TS",
			"DISCHARGE DATE/TIME TS", "CURRENT PATIENT BALANCE NM", "TOTAL CHARGES NM", "TOTAL ADJUSTMENTS NM", "TOTAL PAYMENTS NM",
			"ALTERNATE VISIT ID CM", "VISIT INDICATOR IS", "OTHER HEALTHCARE PROVIDER XCN", "", "#SEGMENT PV2 - PATIENT VISIT - ADDITIONAL INFORMATION",
			"PRIOR PENDING LOCATION ZL", "ACCOMMODATION CODE CE", "ADMIT REASON CE", "TRANSFER REASON CE", "PATIENT VALUABLES ST",
			"PATIENT VALUABLES LOCATION ST", "VISIT USER CODE ID", "EXPECTED ADMIT DATE DT", "EXPECTED DISCHARGE DATE DT", "", "#SEGMENT BLG - BILLING",
			"WHEN TO CHARGE CM", "CHARGE TYPE ID", "ACCOUNT ID CM", "", "#SEGMENT OBR - OBSERVATION REQUEST", "SET ID OBSERVATION REQUEST SI",
			"PLACER ORDER NUMBER CM", "FILLER ORDER NUMBER CM", "UNIVERSAL SERVICE ID CE", "PRIORITY ID", "REQUESTED DATE/TIME TS",
			"OBSERVATION DATE/TIME TS", "OBSERVATION END DATE/TIME TS", "COLLECTION VOLUME CQ", "COLLECTOR IDENTIFIER CN", "SPECIMEN ACTION CODE ID",
			"DANGER CODE CE", "RELEVANT CLINICAL INFO. ST", "SPECIMEN RECEIVED DATE/TIME TS", "SPECIMEN SOURCE CM", "ORDERING PROVIDER CN",
			"ORDER CALLBACK PHONE NUMBER TN", "PLACER FIELD 1 ST", "PLACER FIELD 2 ST", "FILLER FIELD 1 ST", "FILLER FIELD 2 ST",
			"RESULTS RPT/STATUS CHNG - DATE/TIME TS", "CHARGE TO PRACTICE CM", "DIAGNOSTIC SERV SECT ID ID", "RESULT STATUS ID", "PARENT RESULT CM",
			"QUANTITY/TIMING TQ", "RESULT COPIES TO CN", "PARENT NUMBER CM", "TRANSPORTATION MODE ID", "REASON FOR STUDY CE",
			"PRINCIPAL RESULT INTERPRETER CM", "ASSISTANT RESULT INTERPRETER CM", "TECHNICIAN CM", "TRANSCRIPTIONIST CM", "SCHEDULED DATE/TIME TS", "",
			"#SEGMENT ODS - DIETARY ORDERS, SUPPLEMENTS, AND PREFERENCES", "TYPE ID 159", "SERVICE PERIOD CE", "DIET SUPPLEMENT OR PREFERENCE CODE CE",
			"TEXT INSTRUCTION ST", "", "#SEGMENT ODT - DIET TRAY INSTRUCTIONS", "TRAY TYPE CE 160", "SERVICE PERIOD CE", "TEXT INSTRUCTIONS ST", "",
			"#SEGMENT ORC - COMMON ORDER", "ORDER CONTROL ID", "PLACER ORDER NUMBER CM", "FILLER ORDER NUMBER CM", "PLACER GROUP NUMBER CM",
			"ORDER STATUS ID", "RESPONSE FLAG ID", "QUANTITY/TIMING TQ", "PARENT CM", "DATE/TIME OF TRANSACTION TS", "ENTERED BY CN", "VERIFIED BY CN",
			"ORDERING PROVIDER CN", "ENTERER'S LOCATION CM", "CALL BACK PHONE NUMBER TN", "ORDER EFFECTIVE DATE/TIME TS", "ORDER CONTROL CODE REASON CE",
			"ENTERING ORGANIZATION CE", "ENTERING DEVICE CE", "ACTION BY CN", "", "#SEGMENT RQ1 - REQUISITION DETAIL-1", "ANTICIPATED PRICE ST",
			"MANUFACTURER ID CE", "MANUFACTURER'S CATALOG ST", "VENDOR ID CE", "VENDOR CATALOG ST", "TAXABLE ID", "SUBSTITUTE ALLOWED ID", "",
			"#SEGMENT RQD - REQUISITION DETAIL", "REQUISITION LINE NUMBER SI", "ITEM CODE - INTERNAL CE", "ITEM CODE - EXTERNAL CE",
			"HOSPITAL ITEM CODE CE", "REQUISITION QUANTITY NM", "REQUISITION UNIT OF CE", "DEPT. COST CENTER ID", "ITEM NATURAL ACCOUNT CODE ID",
			"DELIVER TO ID CE", "DATE NEEDED DT", "", "#SEGMENT RXA - PHARMACY ADMINISTRATION", "GIVE SUB-ID COUNTER NM",
			"ADMINISTRATION SUB-ID COUNTER NM", "DATE/TIME START OF ADMINISTRATION TS", "DATE/TIME END OF ADMINISTRATION TS", "ADMINISTERED CODE CE",
			"ADMINISTERED AMOUNT NM", "ADMINISTERED UNITS CE", "ADMINISTERED DOSAGE FORM CE", "ADMINISTRATION NOTES ST", "ADMINISTERING PROVIDER CN",
			"ADMINISTERED-AT LOCATION ID", "ADMINISTERED PER (TIME UNIT) ST", "", "#SEGMENT RXC - PHARMACY COMPONENT ORDER", "RX COMPONENT TYPE ID",
			"COMPONENT CODE CE", "COMPONENT AMOUNT NM", "COMPONENT UNITS CE", "", "#SEGMENT RXD - PHARMACY DISPENSE", "DISPENSE SUB-ID COUNTER NM",
			"DISPENSE/GIVE CODE CE", "DATE/TIME DISPENSED TS", "ACTUAL DISPENSE AMOUNT NM", "ACTUAL DISPENSE UNITS CE", "ACTUAL DOSAGE FORM CE",
			"PRESCRIPTION NUMBER NM", "NUMBER OF REFILLS REMAINING NM", "DISPENSE NOTES CE", "DISPENSING PROVIDER CN", "SUBSTITUTION STATUS ID",
			"TOTAL DAILY DOSE NM", "DISPENSE-TO LOCATION ID", "NEEDS HUMAN REVIEW ID", "PHARMACY SPECIAL DISPENSING INSTRUCTIONS CE",
			"", "#SEGMENT RXE - PHARMACY ENCODED ORDER", "QUANTITY/TIMING TQ", "GIVE CODE CE", "GIVE AMOUNT - MINIMUM NM", "GIVE AMOUNT - MAXIMUM NM",
			"GIVE UNITS CE", "GIVE DOSAGE FORM CE", "PROVIDER'S ADMINISTRATION INSTRUCTIONS CE", "DELIVER-TO LOCATION CM", "SUBSTITUTION STATUS ID",
			"DISPENSE AMOUNT NM", "DISPENSE UNITS CE", "NUMBER OF REFILLS NM", "ORDERING PROVIDER'S DEA NUMBER CN", "PHARMACIST VERIFIER ID CN",
			"PRESCRIPTION NUMBER ST", "NUMBER OF REFILLS REMAINING NM", "NUMBER OF REFILLS/DOSES DISPENSED NM", "D/T OF MOST RECENT REFILL OR DOSE DISPENSED TS",
			"TOTAL DAILY DOSE CQ", "NEEDS HUMAN REVIEW ID", "PHARMACY SPECIAL DISPENSING INSTRUCTIONS ST", "GIVE PER (TIME UNIT) ST", "GIVE RATE AMOUNT ST",
			"GIVE RATE UNITS CE", "", "#SEGMENT RXG - PHARMACY GIVE", "GIVE SUB-ID COUNTER NM", "DISPENSE SUB-ID NM", "QUANTITY/TIMING TQ", "GIVE CODE CE",
			"GIVE AMOUNT - MINIMUM NM", "GIVE AMOUNT - MAXIMUM NM", "GIVE UNITS CE", "GIVE DOSAGE FORM CE", "ADMINISTRATION NOTES CE",
			"SUBSTITUTION STATUS ID", "DISPENSE-TO LOCATION ID", "NEEDS HUMAN REVIEW ID", "PHARMACY SPECIAL ADMINISTRATION INSTRUCTIONS CE",
			"GIVE PER (TIME UNIT) ST", "GIVE RATE AMOUNT ST", "GIVE RATE UNITS CE", "", "#SEGMENT RXO - PHARMACY PRESCRIPTION ORDER",
			"REQUESTED GIVE CODE CE", "REQUESTED GIVE AMOUNT - MINIMUM NM", "REQUESTED GIVE AMOUNT - MAXIMUM NM", "REQUESTED GIVE UNITS CE",
			"REQUESTED DOSAGE FORM CE", "PROVIDER'S PHARMACY INSTRUCTIONS CE", "PROVIDER'S ADMINISTRATION INSTRUCTIONS CE", "DELIVER-TO LOCATION CM",
			"ALLOW SUBSTITUTIONS ID", "REQUESTED DISPENSE CODE CE", "REQUESTED DISPENSE AMOUNT NM", "REQUESTED DISPENSE UNITS CE", "NUMBER OF REFILLS NM",
			"ORDERING PROVIDER'S DEA NUMBER CN", "PHARMACIST VERIFIER ID CN", "NEEDS HUMAN REVIEW ID", "REQUESTED GIVE PER (TIME UNIT) ST", "",
			"#SEGMENT RXR - PHARMACY ROUTE", "ROUTE CE", "SITE CE", "ADMINISTRATION DEVICE CE", "ADMINISTRATION METHOD CE", "", "#SEGMENT ACC - ACCIDENT",
			"ACCIDENT DATE/TIME TS", "ACCIDENT CODE ID", "ACCIDENT LOCATION ST", "", "#SEGMENT DG1 - DIAGNOSIS", "SET ID DIAGNOSIS SI",
			"DIAGNOSIS CODING METHOD ID", "DIAGNOSIS CODE ID", "DIAGNOSIS DESCRIPTION ST", "DIAGNOSIS DATE/TIME TS", "DIAGNOSIS/DRG TYPE ID",
			"MAJOR DIAGNOSTIC CATEGORY CE", "DIAGNOSTIC RELATED GROUP ID", "DRG APPROVAL INDICATOR ID", "DRG GROUPER REVIEW CODE ID", "OUTLIER TYPE CE",
			"OUTLIER DAYS NM", "OUTLIER COST NM", "GROUPER VERSION AND TYPE ST", "DIAGNOSIS/DRG PRIORITY NM", "DIAGNOSING CLINICIAN CN", "",
			"#SEGMENT FT1 - FINANCIAL TRANSACTION", "SET ID FINANCIAL TRANSACTION SI", "TRANSACTION ID ST", "TRANSACTION BATCH ID ST",
			"TRANSACTION DATE DT", "TRANSACTION POSTING DATE DT", "TRANSACTION TYPE ID 17", "TRANSACTION CODE ID 132", "TRANSACTION DESCRIPTION ST",
			"TRANSACTION DESCRIPTION ALTERNATE ST", "TRANSACTION QUANTITY NM", "TRANSACTION AMOUNT EXTENDED NM", "TRANSACTION AMOUNT UNIT NM",
			"DEPARTMENT CODE CE", "INSURANCE PLAN ID ID", "INSURANCE AMOUNT CM", "ASSIGNED PATIENT LOCATION CM", "FEE SCHEDULE ID", "PATIENT TYPE ID",
			"DIAGNOSIS CODE CE", "PERFORMED BY CODE CN", "ORDERED BY CODE CN", "UNIT COST NM", "FILLER ORDER NUMBER CM", "", "#SEGMENT GT1 - GUARANTOR",
			"SET ID GUARANTOR SI", "GUARANTOR NUMBER CK", "GUARANTOR NAME PN", "GUARANTOR SPOUSE NAME PN", "GUARANTOR ADDRESS AD",
			"GUARANTOR PH NUM HOME TN", "GUARANTOR PH NUM BUSINESS TN", "GUARANTOR DATE OF BIRTH DT", "GUARANTOR SEX ID", "GUARANTOR TYPE ID",
			"GUARANTOR RELATIONSHIP ID", "GUARANTOR SSN ST", "GUARANTOR DATE BEGIN DT", "GUARANTOR DATE END DT", "GUARANTOR PRIORITY NM",
			"GUARANTOR EMPLOYER NAME ST", "GUARANTOR EMPLOYER ADDRESS AD", "GUARANTOR EMPLOY PHONE NUMBER TN", "GUARANTOR EMPLOYEE ID NUM ST",
			"GUARANTOR EMPLOYMENT STATUS ID", "GUARANTOR ORGANIZATION ST", "", "#SEGMENT IN1 - INSURANCE", "SET ID INSURANCE SI",
			"INSURANCE PLAN ID ID", "INSURANCE COMPANY ID ST", "INSURANCE COMPANY NAME ST", "INSURANCE COMPANY ADDRESS AD",
			"INSURANCE CO. CONTACT PERS PN", "INSURANCE CO PHONE NUMBER TN", "GROUP NUMBER ST", "GROUP NAME ST", "INSURED'S GROUP EMP ID ST",
			"INSURED'S GROUP EMP NAME ST", "PLAN EFFECTIVE DATE DT", "PLAN EXPIRATION DATE DT", "AUTHORIZATION INFORMATION CM", "PLAN TYPE ID",
			"NAME OF INSURED PN", "INSURED'S RELATIONSHIP TO PATIENT ID", "INSURED'S DATE OF BIRTH DT", "INSURED'S ADDRESS AD",
			"ASSIGNMENT OF BENEFITS ID", "COORDINATION OF BENEFITS ID", "COORD OF BEN. PRIORITY ST", "NOTICE OF ADMISSION CODE ID",
			"NOTICE OF ADMISSION DATE DT", "RPT OF ELIGIBILITY CODE ID", "RPT OF ELIGIBILITY DATE DT", "RELEASE INFORMATION CODE ID",
			"PRE ADMIT CERT (PAC) ST", "VERIFICATION DATE/TIME TS", "VERIFICATION BY CN", "TYPE OF AGREEMENT CODE ID", "BILLING STATUS ID",
			"LIFETIME RESERVE DAYS NM", "DELAY BEFORE L. R. DAY NM", "COMPANY PLAN CODE ID", "POLICY NUMBER ST", "POLICY DEDUCTIBLE NM",
			"POLICY LIMIT AMOUNT NM", "POLICY LIMIT DAYS NM", "ROOM RATE SEMI PRIVATE NM", "ROOM RATE PRIVATE NM", "INSURED'S EMPLOYMENT STATUS CE",
			"INSURED'S SEX ID", "INSURED'S EMPLOYER ADDRESS AD", "VERIFICATION STATUS ST 2 470", "PRIOR INSURANCE PLAN ID ID", "",
			"#SEGMENT IN2 - INSURANCE ADDITIONAL INFO", "INSURED'S EMPLOYEE ID ST", "INSURED'S SOCIAL SECURITY NUMBER NM", "INSURED'S EMPLOYER NAME CN",
			"EMPLOYER INFORMATION DATA ID", "MAIL CLAIM PARTY ID", "MEDICARE HEALTH INS CARD NUMBER NM", "MEDICAID CASE NAME PN",
			"MEDICAID CASE NUMBER NM", "CHAMPUS SPONSOR NAME PN", "CHAMPUS ID NUMBER NM", "DEPENDENT OF CHAMPUS RECIPIENT ID", "CHAMPUS ORGANIZATION ST",
			"CHAMPUS STATION ST", "CHAMPUS SERVICE ID", "CHAMPUS RANK/GRADE ID", "CHAMPUS STATUS ID", "CHAMPUS RETIRE DATE DT",
			"CHAMPUS NON-AVAIL CERT ON FILE ID", "BABY COVERAGE ID", "COMBINE BABY BILL ID", "BLOOD DEDUCTIBLE NM", "SPECIAL COVERAGE APPROVAL NAME PN",
			"SPECIAL COVERAGE APPROVAL TITLE ST", "NON-COVERED INSURANCE CODE ID", "PAYOR ID ST", "PAYOR SUBSCRIBER ID ST", "ELIGIBILITY SOURCE ID",
			"DAILY DEDUCTIBLE CM", "", "#SEGMENT IN3 - INSURANCE ADDITIONAL INFO - CERTIFICATION", "SET ID - INSURANCE CERTIFICATION SI",
			"CERTIFICATION NUMBER ST", "CERTIFIED BY CN", "CERTIFICATION REQUIRED ID", "PENALTY ID", "CERTIFICATION DATE/TIME TS",
			"CERTIFICATION MODIFY DATE/TIME TS", "OPERATOR CN", "CERTIFICATION BEGIN DATE DT", "CERTIFICATION END DATE DT", "DAYS CM",
			"NON-CONCUR CODE/DESCRIPTION CE", "NON-CONCUR EFF DATE/TIME TS", "PHYSICIAN REVIEWER CN", "CERTIFICATION CONTACT ST",
			"CERTIFICATION CONTACT PHONE NUMBER TN", "APPEAL REASON CE", "CERTIFICATION AGENCY CE", "CERTIFICATION AGENCY PHONE NUMBER TN",
			"PRE-CERTIFICATION REQ/WINDOW CM", "CASE MANAGER ST", "SECOND OPINION DATE DT", "SECOND OPINION STATUS ID",
			"SECOND OPINION DOCUMENTATION RECEIVED ID", "SECOND OPINION PRACTITIONER CN", "", "#SEGMENT PR1 - PROCEDURES", "SET ID PROCEDURE SI",
			"PROCEDURE CODING METHOD ID", "PROCEDURE CODE ID", "PROCEDURE DESCRIPTION ST", "PROCEDURE DATE/TIME TS", "PROCEDURE TYPE ID",
			"PROCEDURE MINUTES NM", "ANESTHESIOLOGIST CN", "ANESTHESIA CODE ID", "ANESTHESIA MINUTES NM", "SURGEON CN", "PROCEDURE PRACTITIONER CM",
			"CONSENT CODE ID", "PROCEDURE PRIORITY NM", "", "#SEGMENT UB1 - UB82 DATA", "SET ID UB82 SI", "BLOOD DEDUCTIBLE (43) NM",
			"BLOOD FURN PINTS OF (40) NM", "BLOOD REPLACED PINTS (41) NM", "BLOOD NOT RPLCD PINTS(42) NM", "CO INSURANCE DAYS (25) NM",
			"CONDITION CODE (35-39) ID", "COVERED DAYS (23) NM", "NON COVERED DAYS (24) NM", "VALUE AMOUNT AND CODE (46-49) ID",
			"NUMBER OF GRACE DAYS (90) NM", "SPEC PROG INDICATOR (44) ID", "PSRO/UR APPROVAL IND (87) ID", "PSRO/UR APRVD STAY FM (88) DT",
			"PSRO/UR APRVD STAY TO (89) DT", "OCCURRENCE (28 32) CM", "OCCURRENCE SPAN (33) ID", "OCCUR SPAN START DATE(33) DT",
			"OCCUR SPAN END DATE (33) DT", "UB 82 LOCATOR 2 ST", "UB 82 LOCATOR 9 ST", "UB 82 LOCATOR 27 ST", "UB 82 LOCATOR 45 ST", "",
			"#SEGMENT UB2 - UB92 DATA", "SET ID UB92 SI", "CO-INSURANCE DAYS (9) ST", "CONDITION CODE (24-30) ID", "COVERED DAYS (7) ST",
			"NON-COVERED DAYS (8) ST", "VALUE AMOUNT AND CODE (39-41) CM", "OCCURRENCE CODE AND DATE (32-35) CM", "OCCURRENCE SPAN CODE/DATES (36) CM",
			"UB92 LOCATOR 2 (STATE) ST", "UB92 LOCATOR 11 (STATE) ST", "UB92 LOCATOR 31 (NATIONAL) ST", "DOCUMENT CONTROL NUMBER (37) ST",
			"UB92 LOCATOR 49 (NATIONAL) ST", "UB92 LOCATOR 56 (STATE) ST", "UB92 LOCATOR 57 (NATIONAL) ST", "UB92 LOCATOR 78 (STATE) ST", "",
			"#SEGMENT OBX - OBSERVATION", "SET ID - OBSERVATIONAL SIMPLE SI", "VALUE TYPE ID", "OBSERVATION IDENTIFIER CE", "OBSERVATION SUB-ID ST",
			"OBSERVATION VALUE ID", "UNITS CE", "REFERENCES RANGE ST", "ABNORMAL FLAGS ID", "PROBABILITY NM", "NATURE OF ABNORMAL TEST ID",
			"OBSERV RESULT STATUS ID 85", "DATE LAST OBS NORMAL VALUES TS", "USER DEFINED ACCESS CHECKS ST", "DATE/TIME OF THE OBSERVATION TS",
			"PRODUCER'S ID CE", "RESPONSIBLE OBSERVER CN", "", "#SEGMENT OM1 - GENERAL - FIELDS THAT APPLY TO MOST OBSERVATIONS", "SEGMENT TYPE ID ST",
			"SEQUENCE NUMBER NM", "PRODUCER'S TEST/OBSERVATION ID CE", "PERMITTED DATA TYPES ID", "SPECIMEN REQUIRED ID", "PRODUCER ID CE",
			"OBSERVATION DESCRIPTION CE", "OTHER TEST/OBSERVATION IDS FOR THE OBSERVATION CE", "OTHER NAMES ST",
			"PREFERRED REPORT NAME FOR THE OBSERVATION ST", "PREFERRED SHORT NAME OR MNEMONIC FOR OBSERVATION ST",
			"PREFERRED LONG NAME FOR THE OBSERVATION ST", "ORDERABILITY ID", "IDENTITY OF INSTRUMENT USED TO PERFROM THIS STUDY CE",
			"CODED REPRESENTATION OF METHOD CE", "PORTABLE ID", "OBSERVATION PRODUCING DEPARTMENT/SECTION ID", "TELEPHONE NUMBER OF SECTION TN",
			"NATURE OF TEST/OBSERVATION ID", "REPORT SUBHEADER CE", "REPORT DISPLAY ORDER ST", "DATE/TIME STAMP FOR ANY CHANGE IN DEF ATTRI FOR OBS TS",
			"EFFECTIVE DATE/TIME OF CHANGE TN", "TYPICAL TURN-AROUND TIME NM", "PROCESSING TIME NM", "PROCESSING PRIORITY ID", "REPORTING PRIORITY ID",
			"OUTSIDE SITE(S) WHERE OBSERVATION MAY BE PERFORMED CE", "ADDRESS OF OUTSIDE SITE(S) AD", "PHONE NUMBER OF OUTSIDE SITE TN",
			"CONFIDENTIALITY CODE ID", "OBSERVATIONS REQUIRED TO INTERPRET THE OBS CE", "INTERPRETATION OF OBSERVATIONS TX",
			"CONTRAINDICATIONS TO OBSERVATIONS CE", "REFLEX TESTS/OBSERVATIONS CE", "RULES THAT TRIGGER REFLEX TESTING ST", "FIXED CANNED MESSAGE CE",
			"PATIENT PREPARATION TX", "PROCEDURE MEDICATION CE", "FACTORS THAT MAY EFFECT THE OBSERVATION TX", "TEST/OBSERVATION PERFORMANCE SCHEDULE ST",
			"DESCRIPTION OF TEST METHODS TX", "", "#SEGMENT OM2 - NUMERIC OBSERVATION", "SEGMENT TYPE ID ST", "SEQUENCE NUMBER NM",
			"UNITS OF MEASURE CE", "RANGE OF DECIMAL PRECISION NM", "CORRESPONDING SI UNITS OF MEASURE CE", "SI CONVERSION FACTOR TX",
			"REFERENCE (NORMAL) RANGE - ORDINAL AND CONTINUOUS OBS CM", "CRITICAL RANGE FOR ORDINAL AND CONTINUOUS OBS CM",
			"ABSOLUTE RANGE FOR ORDINAL AND CONTINUOUS OBS CM", "DELTA CHECK CRITERIA CM", "MINIMUM MEANINGFUL INCREMENTS NM", "",
			"#SEGMENT OM3 - CATEGORICAL TEST/OBSERVATION", "SEGMENT TYPE ID ST", "SEQUENCE NUMBER NM", "PREFERRED CODING SYSTEM ID",
			"VALID CODED ANSWERS CE", "NORMAL TEST CODES FOR CATEGORICAL OBS CE", "ABNORMAL TEST CODES FOR CATEGORICAL OBS CE",
			"CRITICAL TEST CODES FOR CATEGORICAL OBS CE", "DATA TYPE ID", "", "#SEGMENT OM4 - OBSERVATIONS THAT REQUIRE SPECIMENS", "SEGMENT TYPE ID ST",
			"SEQUENCE NUMBER NM", "DERIVED SPECIMEN ID", "CONTAINER DESCRIPTION TX", "CONTAINER VOLUME NM", "SPECIMEN CE", "ADDITIVE CE",
			"PREPARATION TX", "SPECIAL HANDLING REQUIREMENTS TX", "NORMAL COLLECTION VOLUME CQ", "MINIMUM COLLECTION VOLUME CQ",
			"SPECIMEN REQUIREMENTS TX", "SPECIMEN PRIORITIES ID", "SPECIMEN RETENTION TIME CQ", "", "#SEGMENT OM5 - OBSERVATION BATTERIES",
			"SEGMENT TYPE ID ST", "SEQUENCE NUMBER NM", "TEST/OBSERVATIONS INCLUDED W/AN ORDERED TEST BATTERY CE", "OBSERVATION ID SUFFIXES ST", "",
			"#SEGMENT OM6 - OBSERVATIONS THAT ARE CALCULATED FROM OTHER OBSERVATIONS", "SEGMENT TYPE ID ST", "SEQUENCE NUMBER NM",
			"DERIVATION RULE TX", "", "#SEGMENT MFA - MASTER FILE ACKNOWLEDGEMENT", "RECORD-LEVEL EVENT CODE ID", "MFN CONTROL ID ST",
			"EVENT COMPLETION DATE/TIME TS", "ERROR RETURN CODE AND/OR TEXT CE", "PRIMARY KEY VALUE CE", "", "#SEGMENT MFE - MASTER FILE ENTRY",
			"RECORD-LEVEL EVENT CODE ID", "MFN CONTROL ID ST", "EFFECTIVE DATE/TIME TS", "PRIMARY KEY VALUE CE", "", "#SEGMENT MFI - MASTER FILE IDENTIFICATION",
			"MASTER FILE IDENTIFIER CE", "MASTER FILE APPLICATION IDENTIFIER ID", "FILE-LEVEL EVENT CODE ID", "ENTERED DATE/TIME TS",
			"EFFECTIVE DATE/TIME TS", "RESPONSE LEVEL CODE ID", "", "#SEGMENT PRA - PRACTITIONER DETAIL", "PRA - PRIMARY KEY VALUE ST",
			"PRACTITIONER GROUP CE", "PRACTITIONER CATEGORY ID", "PROVIDER BILLING ID", "SPECIALTY ST", "PRACTITIONER ID NUMBERS ST",
			"PRIVILEGES ST", "", "#SEGMENT STF - STAFF IDENTIFICATION", "STF - PRIMARY KEY VALUE CE", "STAFF ID CODE CE", "STAFF NAME PN",
			"STAFF TYPE ID", "SEX ID", "DATE OF BIRTH TS", "ACTIVE/INACTIVE ID", "DEPARTMENT CE", "SERVICE CE", "PHONE TN", "OFFICE/HOME ADDRESS AD",
			"ACTIVATION DATE CM", "INACTIVATION DATE CM", "BACKUP PERSON ID CE", "E-MAIL ADDRESS ST", "PREFERRED METHOD OF CONTACT ID", "MARITAL STATUS IS",
			"JOB TITLE ST", "JOB CODE/EMPLOYEE CLASSIFICATION JCC", "EMPLOYMENT STATUS IS", "ADDITIONAL INSURED ON AUTO ID", "DRIVER'S LICENSE NUMBER - STAFF DLN",
			"COPY AUTO INS ID", "AUTO INS EXPIRES DT", "DATE LAST DMV REVIEW DT", "DATE NEXT DMV REVIEW DT", "", "#SEGMENT NCK - SYSTEM CLOCK",
			"SYSTEM DATE/TIME TS", "", "#SEGMENT NSC - STATUS CHANGE", "NETWORK CHANGE TYPE ID", "CURRENT CPU ST", "CURRENT FILESERVER ST",
			"CURRENT APPLICATION ST", "CURRENT FACILITY ST", "NEW CPU ST", "NEW FILESERVER ST", "NEW APPLICATION ST", "NEW FACILITY ST", "",
			"#SEGMENT NST - STATISTICS", "STATISTICS AVAILABLE ID", "SOURCE IDENTIFIER ST", "SOURCE TYPE ID", "STATISTICS START TS", "STATISTICS END TS",
			"RECEIVE CHARACTER COUNT NM", "SEND CHARACTER COUNT NM", "MESSAGES RECEIVED NM", "MESSAGES SENT NM", "CHECKSUM ERRORS RECEIVED NM",
			"LENGTH ERRORS RECEIVED NM", "OTHER ERRORS RECEIVED NM", "CONNECT TIMEOUTS NM", "RECEIVE TIMEOUTS NM", "NETWORK ERRORS NM", };
}
