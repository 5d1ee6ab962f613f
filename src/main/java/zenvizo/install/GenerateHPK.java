/*
 * Builds message definitions from a built-in table and stores them through a DataEngineManager.
 * main sets up a DataEngineAdmin from command-line flags, creates the manager and hands it to a
 * GenerateHPK instance. readFile then walks the hpk table, splits it into blocks at blank entries
 * and passes each block to createRecord. createRecord builds a "|"-separated record with a filter
 * formula and stores it under key "HPK" through writeRecord. After the blocks, main stores a
 * newline-separated "MSG" record under key "HPK_MSG" and registers a line iterator and writer for
 * it; the mgr field must be set before readFile runs, since every write goes through it.
 */
package zenvizo.install;

import java.util.ArrayList;
import java.util.HashMap;

import zenvizo.connector.DelegateCon;
import zenvizo.connector.FieldDescription;
import zenvizo.connector.MessageIndexedRecord;
import zenvizo.connector.MessageMetaData;
import zenvizo.connector.data.MessageQualifier;
import zenvizo.server.system.data.DataEngineManager;
import zenvizo.tools.DataEngineAdmin;
import zenvizo.util.StringParser;
import zenvizo.util.StringUtility;

/**
 * One instance is used per run: readFile, createRecord and writeRecord share the mgr field, while
 * label is static and is filled once when the class loads.
 */
public class GenerateHPK {
	
	/**
	 * Manager that writeRecord stores into; main assigns it right after creation and before
	 * readFile, and it is null until then.
	 */
	DataEngineManager mgr;
	/**
	 * Maps record names to short descriptions; filled by the static block at the end of the class
	 * and read by createRecord, which leaves the description unset for a name with no entry.
	 */
	static HashMap label = new HashMap();
	
	/**
	 * Flags are read as flag/value pairs: a flag given as the last argument, or any unknown
	 * argument, is skipped, and a repeated flag keeps its last value, e.g. "-u a -u b" gives user
	 * "b".
	 */
	public static void main(String[] args) throws Exception {
		// These defaults hold unless -u, -p or -url override them below.
		DataEngineAdmin adm = new DataEngineAdmin();
		adm.setUser("admin");
		adm.setPassword("admin");
		adm.setUrl("jbrmi://localhost:1099");
		for (int i=0; i<args.length; i++) {
			// The i<args.length-1 check makes sure a value follows the flag before i is advanced
			// to consume it.
			if ("-u".equals(args[i]) && (i<args.length-1)) { i++; adm.setUser(args[i]); }
			else if ("-p".equals(args[i]) && (i<args.length-1)) { i++; adm.setPassword(args[i]); }
			else if ("-dir".equals(args[i]) && (i<args.length-1)) { i++; adm.setRepository(args[i]); }
			else if ("-jdbc".equals(args[i]) && (i<args.length-1)) { i++; adm.setJdbcDriver(args[i]); }
			else if ("-url".equals(args[i]) && (i<args.length-1)) { i++; adm.setUrl(args[i]); }
			else if ("-s".equals(args[i]) && (i<args.length-1)) { i++; adm.setService(args[i]); }
			else if ("-key".equals(args[i]) && (i<args.length-1)) { i++; adm.setKey(args[i]); }
		}
		// The manager is built from the settings gathered above, so every flag has to be parsed
		// before this call.
		DataEngineManager mgr = adm.create();
		GenerateHPK generator = new GenerateHPK();
		generator.mgr = mgr;
		// readFile stores every block record, so those writes happen before the MSG record below.
		generator.readFile();
		
		// message iterator =================================================================
		MessageIndexedRecord msg = DelegateCon.createMessageIndexedRecord();
		msg.setRecordName("MSG");
		msg.getMetaData().setType(2);
		// Messages of this record are split on "${nl}", unlike the "|" separator used inside each
		// block record.
		msg.getMetaData().setSeparator("${nl}");
		msg.getMetaData().setExtractor("zenvizo.convert.SeparatorExtractor");
		msg.getMetaData().setFormatter("zenvizo.convert.SeparatorFormatter");
		msg.getMetaData().setKey("HPK");
		msg.getMetaData().setRecognizeFields(true);
		
		// line iterator
		MessageQualifier mq = new MessageQualifier();
		// A single "*" formula is given here, while createRecord passes an array of four
		// conditions.
		mq.setFormula("*");
		mq.setRecord(msg);
		// Stored under key "HPK_MSG", not under the "HPK" key set in its metadata; writeRecord
		// also enables the qualifier before storing it.
		generator.writeRecord("HPK_MSG", msg.getRecordName(), mq);
		// The iterator and writer are attached to the same "HPK_MSG" key the record was just
		// stored under.
		mgr.setMessageIterator("HPK_MSG", "zenvizo.convert.LineIterator");
		mgr.setMessageWriter("HPK_MSG", "zenvizo.convert.LineMessageWriter");
				
		// Called last, after every put and after the iterator and writer are set, so mgr is not
		// used after it.
		mgr.remove();
	}
	
	/**
	 * Walks hpk in order, turning each non-blank entry into a five-slot row and closing the
	 * current block at each blank entry. Each closed block becomes record "M"+number through
	 * createRecord, and every row is echoed to standard output.
	 */
	public void readFile() throws Exception {
		// Block number used in the record name; it starts at 1 and advances once for each blank
		// entry.
		int msg = 1;
		ArrayList list = new ArrayList();
		System.out.println("Message "+msg+" =======================");
		for (int ii=0; ii<hpk.length; ii++) {
			// trim also strips a trailing tab, so an entry like "#IPP#\t10\t#String#\t#Oui#\t"
			// yields four tokens and leaves l[4] null.
			String line = hpk[ii].trim();
			// A blank entry closes the block collected so far; two blank entries in a row would
			// close an empty block and create a record with no fields.
			if (line.length()==0) {
				createRecord("M"+msg, list);	
				msg++;
				// Number 5 is skipped so the names run M1, M2, M3, M4, M6: after the fourth block
				// msg becomes 5 and then goes straight to 6. This matches the "#M6#" default in
				// the fifth block and the label keys, which have no M5.
				if (msg==5) msg++;
				System.out.println("Message "+msg+" =======================");
				list = new ArrayList();
			}
			else {
				// Columns are tab-separated: label, length, type, required flag, and a default
				// value or note.
				StringParser sp = new StringParser(line, "\t");
				// Five slots; tokens past the fifth are ignored, and slots with no token stay
				// null.
				String[] l = new String[5];
				for (int i=0; i<l.length && sp.hasMoreTokens(); i++) { 
					l[i] = sp.nextToken();
					// The replacements below turn a label into words that camelCase can join. For
					// example, "#Date de l'envoi#" becomes "Date envoi", and "#N° de dossier#"
					// becomes "Num dossier".
					l[i] = StringUtility.replace(l[i], "#", "");
					// The loop applies these replacements to every column, not just the label, so
					// defaults lose their hashes too: "#ID#" becomes "ID" and "#M1#" becomes "M1",
					// the values createRecord reads.
					l[i] = StringUtility.replace(l[i], "é", "e");
					l[i] = StringUtility.replace(l[i], "è", "e");
					l[i] = StringUtility.replace(l[i], "N°", "Num");
					l[i] = StringUtility.replace(l[i], ".", "");
					l[i] = StringUtility.replace(l[i], "|", "");
					// These removals drop an elided article together with its apostrophe, so "Type
					// d'arrivée" ends as "Type arrivee" and camelCase then gives "typeArrivee".
					l[i] = StringUtility.replace(l[i], "l'", "");
					l[i] = StringUtility.replace(l[i], "d'", "");
					// " de " and " du " are replaced with a single space so words stay
					// single-spaced, as camelCase expects: "N° d'ordre du mouvement" ends as "Num
					// ordre mouvement" and then becomes "numOrdreMouvement".
					l[i] = StringUtility.replace(l[i], " de ", " ");
					l[i] = StringUtility.replace(l[i], " du ", " ");
				}
				// The type column is discarded, so every field is declared as java.lang.String,
				// including rows typed Date, Num. or 9999,99.
				l[2] = "java.lang.String";
				// Runs after the loop, on the cleaned label; e.g. "#IPP mère#" becomes "IPP mere"
				// and then "iPPMere", since only the first letter is lowered.
				l[0] = camelCase(l[0]);
				list.add(l);
				// Slots left null print as "null".
				System.out.println(l[0]+" | "+l[1]+ " | "+l[2]+" | "+l[3]+" | "+l[4]);
			}
		}
		// The last block has no blank entry after it, so it is closed here; with the current table
		// this creates M9.
		createRecord("M"+msg, list);
	}
	
	/**
	 * Lowers the first character, drops each space and upper-cases the character after it, leaving
	 * all other characters as they are: "Date entree" gives "dateEntree". It needs a non-empty
	 * string with no trailing space, because charAt(0), and the character after a final space,
	 * would be out of range.
	 */
	String camelCase(String s) {
		StringBuffer sb = new StringBuffer();
		sb.append(Character.toLowerCase(s.charAt(0)));
		for (int i=1; i<s.length(); i++) {
			// With a double space, the second space is the character that gets upper-cased, so the
			// following word keeps its own case.
			if (s.charAt(i)==' ') {
				i++;
				sb.append(Character.toUpperCase(s.charAt(i)));
			}
			else sb.append(s.charAt(i));
		}
		return sb.toString();
	}
	
	/**
	 * Builds one "|"-separated record from the rows of a block, attaches a four-condition
	 * qualifier and stores it under the metadata key "HPK". Each row becomes one field, in table
	 * order.
	 */
	public void createRecord(String name, ArrayList list) {
		MessageIndexedRecord r = DelegateCon.createMessageIndexedRecord();
		r.setRecordName(name);
		// A name with no label entry gets no short description.
		if (label.get(name)!=null) r.setRecordShortDescription((String)label.get(name));
		// Each record gets a fresh metadata object, so no settings are shared between records.
		r.setMetaData(new MessageMetaData());
		r.getMetaData().setType(2);
		r.getMetaData().setFormatter("zenvizo.convert.SeparatorFormatter");
		r.getMetaData().setExtractor("zenvizo.convert.SeparatorExtractor");
		r.getMetaData().setSeparator("|");
		r.getMetaData().setKey("HPK");
		for (int i=0; i<list.size(); i++) {
			String[] f = (String[]) list.get(i);
			// f[0] is the camel-cased label, and f[2] is always "java.lang.String", as set by
			// readFile.
			FieldDescription fd = new FieldDescription(f[0], f[2]);
			r.getMetaData().add(fd);
			// Only the first two rows carry a default: for M2 these are "MV" and "M2". Every later
			// field starts as null.
			if (i<2) r.add(f[4]); // default value
			else r.add(null);
		}
		MessageQualifier mq = new MessageQualifier();
		String [] f = new String[4];
		// The four formulas go to setFormula together. The values they test match the first three
		// rows of each block: field 2 against the record name, which is the Message default; field
		// 1 against the Type default; and field 3 against the C, M or S modes.
		f[0] = "contains(\"|\")!=0";
		f[1] = "fieldEquals(2,\""+name+"\",\"|\")!=0";
		// Only the M1 block has "ID" as its Type default; every other block has "MV".
		if ("M1".equals(name)) f[2] = "fieldEquals(1,\"ID\",\"|\")!=0";
		else f[2] = "fieldEquals(1,\"MV\",\"|\")!=0";
		// A single formula lists three field/value/separator triples, all on field 3.
		f[3] = "fieldEquals({3,\"C\",\"|\"},{3,\"M\",\"|\"},{3,\"S\",\"|\"})!=0";
		mq.setFormula(f);
		mq.setRecord(r);
		// Uses the metadata key "HPK" as the storage key and the record name, e.g. "M6", as the
		// entry name.
		writeRecord(r.getMetaData().getKey(), r.getRecordName(), mq);
	}
	
	/**
	 * Enables any MessageQualifier before storing it, then stores obj under key and name. An
	 * exception from put is printed and swallowed, so one failed record does not stop later
	 * records or main.
	 */
	void writeRecord(String key, String name, Object obj) {
		try {
			if (obj instanceof MessageQualifier) ((MessageQualifier)obj).setEnable(true);
			mgr.put(key, name, obj);
			System.out.println("record '"+name+"' in key '"+key+"' created");
		} 
		catch (Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * Field table: each entry holds five tab-separated columns with "#" around the texts, and an
	 * empty string ends a block. readFile numbers the eight blocks M1 to M4, then M6 to M9.
	 */
	String hpk[] = {
		"#Type#\t2\t#String#\t#Oui#\t#ID#",
		"#Message#\t2\t#String#\t#Oui#\t#M1#",
		"#Mode#\t1\t#String#\t#Oui#\t#C, M, S#",
		"#Emetteur#\t15\t#String#\t#Oui#\t#HEXAGONE#",
		"#Date de l'envoi#\t16\t#Date#\t#Oui#\t#YYYYMMDDHHMISSnn#",
		"#Individu#\t50\t#String#\t#Oui#\t#Individu S3A qui a généré le message#",
		"#IPP#\t10\t#String#\t#Oui#\t",
		"#Nom#\t35\t#String#\t#Non#\t",
		"#Prénom#\t35\t#String#\t#Non#\t",
		"#Date de naissance#\t8\t#Date#\t#Non#\t#YYYYMMDD#",
		"#Nom de jeune fille#\t35\t#String#\t#Non#\t",
		"#Statut#\t1\t#String#\t\t#Qualifie l'identité\u00a0: P = Provisoire D = Définitive N = Non qualifiée#",
		"#Civilité#\t4\t#String#\t#Non#\t",
		"#Situation familiale#\t1\t#String#\t#Non#\t",
		"#Nbre d'enfants#\t2\t#Num.#\t#Non#\t",
		"#Nationalité#\t3\t#String#\t#Non#\t",
		"#Lieu de naissance#\t64\t#String#\t#Non#\t",
		"#Adr1#\t40\t#String#\t#Non#\t",
		"#Adr2#\t40\t#String#\t#Non#\t",
		"#Code postal#\t5\t#String#\t#Non#\t",
		"#Ville#\t40\t#String#\t#Non#\t",
		"#Canton#\t5\t#String#\t#Non#\t",
		"#Zone téléphone#\t100\t#String#\t#Non#\t#Zone libre pour indiquer un ou plusieurs n° de téléphones#",
		"#Médecin traitant#\t35\t#String#\t#Non#\t",
		"#Catég. Socio. Pro#\t3\t#String#\t#Non#\t",
		"#Activ. Socio. Pro#\t3\t#String#\t#Non#\t",
		"#Date cess. Activité#\t8\t#Date#\t#Non#\t#YYYYMMDD#",
		"#Poids de naiss.#\t7\t9999,99\t#Non#\t",
		"#Taille naiss.#\t6\t999,99\t#Non#\t",
		"#Heure naiss.#\t2\t#Num.#\t#Non#\t",
		"#Sexe#\t1\t#String#\t#Non#\t",
		"#Minutes naiss.#\t2\t#Num.#\t#Non#\t",
		"#IPP mère#\t10\t#String#\t#Non#\t#IPP de la mère dans le cas où l'identité concerne un nouveau né#",
		"#Patient DCD#\t1\t#String#\t#Non#\t#Oui / Non#",
		"#Date du décès#\t16\t#Date#\t#Non#\t#YYYYMMDDHHMISSnn#",
		"#Identité confirmée#\t1\t#String#\t#Non#\t#Oui / Non#",
		"#Pièce justificative#\t4\t#String#\t#Non#\t#Pièce présentée à l'admission pour justifier l'identité du patient#",
		"#Langue maternelle#\t10\t#String#\t#Non#\t",
		"#N° sécurité sociale#\t16\t#String#\t#Non#\t",
		"#Pays#\t3\t#String#\t#Non#\t",


		"",

		"#Type#\t2\t#String#\t#Oui#\t#MV#",
		"#Message#\t2\t#String#\t#Oui#\t#M2#",
		"#Mode#\t1\t#String#\t#Oui#\t#C, M, S#",
		"#Emetteur#\t15\t#String#\t#Oui#\t#HEXAGONE#",
		"#Date de l'envoi#\t16\t#Date#\t#Oui#\t#YYYYMMDDHHMISSnn#",
		"#Individu#\t50\t#String#\t#Oui#\t#Individu S3A qui a généré le message#",
		"#IPP#\t10\t#String#\t#Oui#\t",
		"#N° de dossier#\t9\t#String#\t#Oui#\t#N° du séjour#",
		"#Date d'entrée#\t14\t#Date et heure#\t#Oui#\t#YYYYMMDDHHMISS#",
		"#Type d'arrivée#\t2\t#String#\t#Oui#\t#AU = Arrivée aux urgences HU = Hosp. suite urgence non confirmée CU = Consult. Suite urgence non confirmée ED = Entrée directe EX = Consultation externe#",
		"#UF#\t4\t#Num.#\t#Oui#\t#UF d'entrée#",
		"#Pré admission#\t1\t#String#\t#Oui#\t#Oui / Non#",
		"#Catégorie de séjour#\t1\t#String#\t#Oui#\t#H = Hospitalisés R = Résidents U = Urgences S = Psychiatriques X = Consultants N = Nouveaux nés P = Pré admissions Hospi T = Psychiatriques programmés Q = Résidents programmés#",
		"#Mode d'entrée#\t4\t#String#\t#Oui#\t",
		"#Transporteur#\t7\t#String#\t#Non#\t",
		"#Etablissement#\t7\t#String#\t#Non#\t#Etablissement antérieur#",

		"#Date antérieure#\t8\t#Date#\t#Non#\t#Date d'hospitalisation antérieurs YYYYMMDD#",
		"#Chambre#\t6\t#String#\t#Non#\t",
		"#Lit#\t1\t#String#\t#Non#\t",
		"#Localisation#\t10\t#String#\t#Non#\t",
		"#UF d'hébergement#\t4\t#Num.#\t#Non#\t",
		"#N° d'ordre du mouvement#\t4\t#Num.#\t#Oui#\t#Pour avoir une clé unique dans le cas de la modification#",
		"#N° dossier mère#\t9\t#String#\t#Non#\t#Pour les nouveaux nés#",
		"#Statut du séjour#\t1\t#String#\t#Oui#\t#Catégorie de dossier\u00a0: H = Hospitalisés R = Résidents U = Urgences S = Psychiatriques X = Consultants N = Nouveaux nés P = Pré admissions T = Psychiatriques programmés Q = Résidents programmés#",
		"#Code PMSI#\t2\t#Num.#\t#Non#\t#Celui associé au mode d'entrée\u00a0: 0 = par transfert provisoire 6 = en provenance d'une autre UM 7 = depuis un autre établissement 8 = depuis le domicile#",
		"#N° FINESS du transporteur#\t9\t#Num.#\t#Non#\t",
		"#N° FINESS de l'établissement d'origine#\t9\t#Num.#\t#Non#\t",


		"",

		"#Type#\t2\t#String#\t#Oui#\t#MV#",
		"#Message#\t2\t#String#\t#Oui#\t#M3#",
		"#Mode#\t1\t#String#\t#Oui#\t#C#",
		"#Emetteur#\t15\t#String#\t#Oui#\t#HEXAGONE#",
		"#Date de l'envoi#\t16\t#Date#\t#Oui#\t#YYYYMMDDHHMISSnn#",
		"#Individu#\t50\t#String#\t#Oui#\t#Individu S3A qui a généré le message#",
		"#IPP#\t10\t#String#\t#Oui#\t",
		"#N° de dossier#\t9\t#String#\t#Oui#\t#N° du séjour#",
		"#Nouveau statut#\t1\t#String#\t#Oui#\t#H = Hospitalisés R = Résidents U = Urgences S = Psychiatriques X = Consultants N = Nouveaux nés P = Pré admissions T = Psychiatriques programmés Q = Résidents programmés#",
		"#Ancien statut du séjour#\t1\t#String#\t#Oui#\t#H = Hospitalisés R = Résidents U = Urgences S = Psychiatriques X = Consultants N = Nouveaux nés P = Pré admissions T = Psychiatriques programmés Q = Résidents programmés#",


		"",


		"#Type#\t2\t#String#\t#Oui#\t#MV#",
		"#Message#\t2\t#String#\t#Oui#\t#M4#",
		"#Mode#\t1\t#String#\t#Oui#\t#C#",
		"#Emetteur#\t15\t#String#\t#Oui#\t#HEXAGONE#",
		"#Date de l'envoi#\t16\t#Date#\t#Oui#\t#YYYYMMDDHHMISSnn#",
		"#Individu#\t50\t#String#\t#Oui#\t#Individu S3A qui a généré le message#",
		"#Nouvel IPP#\t10\t#String#\t#Oui#\t",
		"#N° de dossier#\t9\t#String#\t#Oui#\t#N° de séjour#",
		"#Ancien IPP#\t10\t#String#\t#Oui#\t#Ancien rattachement#",

		"",


		"#Type#\t2\t#String#\t#Oui#\t#MV#",
		"#Message#\t2\t#String#\t#Oui#\t#M6#",
		"#Mode#\t1\t#String#\t#Oui#\t#C, M, S#",
		"#Emetteur#\t15\t#String#\t#Oui#\t#HEXAGONE#",
		"#Date de l'envoi#\t16\t#Date#\t#Oui#\t#YYYYMMDDHHMISSnn#",
		"#Individu#\t50\t#String#\t#Oui#\t#Individu S3A qui a généré le message#",
		"#IPP#\t10\t#String#\t#Oui#\t",
		"#N° de dossier#\t9\t#String#\t#Oui#\t#N° du séjour#",
		"#Date d'entrée#\t14\t#Date et heure#\t#Oui#\t#YYYYMMDDHHMISS#",
		"#Type de mouvement#\t2\t#String#\t#Oui#\t#ED = Entrée directe EM = Entrée par mutation M = Mutation R = Retour d'absence V = Venue S = Séance#",
		"#UF#\t4\t#Num.#\t#Oui#\t#UF du mouvement (= UF du traitement)#",
		"#Prévision#\t1\t#String#\t#Oui#\t#Oui / Non#",
		"#Chambre#\t6\t#String#\t#Non#\t",
		"#Lit#\t1\t#String#\t#Non#\t",
		"#Localisation#\t10\t#String#\t#Non#\t",
		"#UF d'hébergement#\t4\t#Num.#\t#Non#\t",
		"#N° d'ordre du mouvement#\t4\t#Num.#\t#Oui#\t#Pour avoir une clé unique dans le cas de la modification#",
		"#Statut du séjour#\t1\t#String#\t#Oui#\t#H = Hospitalisés R = Résidents U = Urgences S = Psychiatriques X = Consultants N = Nouveaux nés P = Pré admissions T = Psychiatriques programmés Q = Résidents programmés#",
		"#UF d'origine#\t4\t#Num.#\t#Non#\t#UF précédente de mvt, uniquement pour les mutations et les retours d'absence si UF de retour différente de l'UF de départ#",
		"#Code PMSI#\t2\t#Num.#\t#Non#\t#0 6 = depuis une autre Unité Médicale 7 = depuis un autre établissement 8 = depuis le domicile#",


		"",

		"#Type#\t2\t#String#\t#Oui#\t#MV#",
		"#Message#\t2\t#String#\t#Oui#\t#M7#",
		"#Mode#\t1\t#String#\t#Oui#\t#C, M, S#",
		"#Emetteur#\t15\t#String#\t#Oui#\t#HEXAGONE#",
		"#Date de l'envoi#\t16\t#Date#\t#Oui#\t#YYYYMMDDHHMISSnn#",
		"#Individu#\t50\t#String#\t#Oui#\t#Individu S3A qui a généré le message#",
		"#IPP#\t10\t#String#\t#Oui#\t",
		"#N° de dossier#\t9\t#String#\t#Oui#\t#N° du séjour#",
		"#Date du mvt#\t14\t#Date et heure#\t#Oui#\t#YYYYMMDDHHMISS#",
		"#Type de mouvement#\t2\t#String#\t#Oui#\t#C = Changement de chambre L = Changement de lit P = Changement de prestation#",
		"#UF#\t4\t#Num.#\t#Oui#\t#UF du mouvement#",
		"#Prévision#\t1\t#String#\t#Oui#\t#Oui / Non#",
		"#Chambre#\t6\t#String#\t#Non#\t",
		"#Lit#\t1\t#String#\t#Non#\t",
		"#Localisation#\t10\t#String#\t#Non#\t",
		"#UF d'hébergement#\t4\t#Num.#\t#Non#\t",
		"#N° d'ordre du mouvement#\t4\t#Num.#\t#Oui#\t#Pour avoir une clé unique dans le cas de la modification#",
		"#Statut du séjour#\t1\t#String#\t#Oui#\t#Nouvelle catégorie de dossier\u00a0: H = Hospitalisés R = Résidents U = Urgences S = Psychiatriques X = Consultants N = Nouveaux nés P = Pré admissions T = Psychiatriques programmés Q = Résidents programmés#",


		"",


		"#Type#\t2\t#String#\t#Oui#\t#MV#",
		"#Message#\t2\t#String#\t#Oui#\t#M8#",
		"#Mode#\t1\t#String#\t#Oui#\t#C, M, S#",
		"#Emetteur#\t15\t#String#\t#Oui#\t#HEXAGONE#",
		"#Date de l'envoi#\t16\t#Date#\t#Oui#\t#YYYYMMDDHHMISSnn#",
		"#Individu#\t50\t#String#\t#Oui#\t#Individu S3A qui a généré le message#",
		"#IPP#\t10\t#String#\t#Oui#\t",
		"#N° de dossier#\t9\t#String#\t#Oui#\t#N° du séjour#",
		"#Date de sortie#\t14\t#Date et heure#\t#Oui#\t#YYYYMMDDHHMISS#",
		"#Type de mouvement#\t2\t#String#\t#Oui#\t#SD = Sortie définitive M = Mutation SM = Sortie par mutation A = Absence#",
		"#UF de présence#\t4\t#Num.#\t#Oui#\t#UF du mouvement#",
		"#Chambre#\t6\t#String#\t#Non#\t",
		"#Lit#\t1\t#String#\t#Non#\t",
		"#Localisation#\t10\t#String#\t#Non#\t",
		"#UF d'hébergement#\t4\t#Num.#\t#Non#\t",
		"#UF de destination#\t4\t#Num.#\t#Non#\t",
		"#Prévision#\t1\t#String#\t#Oui#\t#Oui / Non#",
		"#N° d'ordre du mouvement#\t4\t#Num.#\t#Oui#\t#Pour avoir une clé unique dans le cas de la modification#",
		"#Statut du séjour#\t1\t#String#\t#Oui#\t#Nouvelle catégorie de dossier\u00a0: H = Hospitalisés R = Résidents U = Urgences S = Psychiatriques X = Consultants N = Nouveaux nés P = Pré admissions T = Psychiatriques programmés Q = Résidents programmés#",
		"#Code PMSI#\t2\t#Num.#\t#Non#\t#0 = sorti pour transfert provisoire 6 = sorti vers une autre Unité Médicale 7 = sorti vers un autre établissement 8 = sorti vers le domicile 9 = sorti par décès#",
		"#Mode absence#\t4\t#String#\t#Non#\t",


		"",

		"#Type#\t2\t#String#\t#Oui#\t#MV#",
		"#Message#\t2\t#String#\t#Oui#\t#M9#",
		"#Mode#\t1\t#String#\t#Oui#\t#C, M, S#",
		"#Emetteur#\t15\t#String#\t#Oui#\t#HEXAGONE#",
		"#Date de l'envoi#\t16\t#Date#\t#Oui#\t#YYYYMMDDHHMISSnn#",
		"#Individu#\t50\t#String#\t#Oui#\t#Individu S3A qui a généré le message#",
		"#IPP#\t10\t#String#\t#Oui#\t",
		"#N° de dossier#\t9\t#String#\t#Oui#\t#N° du séjour#",
		"#Date de sortie#\t14\t#Date et heure#\t#Oui#\t#YYYYMMDDHHMISS#",
		"#Type de mouvement#\t2\t#String#\t#Oui#\t#SD = Sortie définitive SU = Urgence sans suite#",
		"#UF de présence#\t4\t#Num.#\t#Oui#\t#UF du mouvement#",
		"#Chambre#\t6\t#String#\t#Non#\t",
		"#Lit#\t1\t#String#\t#Non#\t",
		"#Localisation#\t10\t#String#\t#Non#\t",
		"#UF d'hébergement#\t4\t#Num.#\t#Non#\t",
		"#Mode de sortie#\t4\t#String#\t#Oui#\t",
		"#Circonstance de sortie#\t2\t#String#\t#Non#\t",
		"#Prévision#\t1\t#String#\t#Oui#\t#Oui / Non#",
		"#N° d'ordre du mouvement#\t4\t#Num.#\t#Oui#\t#Pour avoir une clé unique dans le cas de la modification#",
		"#Statut du séjour#\t1\t#String#\t#Oui#\t#Nouvelle catégorie de dossier\u00a0: H = Hospitalisés R = Résidents U = Urgences S = Psychiatriques X = Consultants N = Nouveaux nés P = Pré admissions T = Psychiatriques programmés Q = Résidents programmés#",
		"#Code PMSI#\t2\t#Num.#\t#Non#\t#6 = sorti vers une autre Unité Médicale 7 = sorti vers un autre établissement 8 = sorti vers le domicile 9 = sorti par décès#",

	};
	
	// short descriptions of the generated records
	static {
		// Keys follow readFile's numbering, with no M5 entry.
		label.put("M1", "Identite");
		label.put("M2", "Admission");
		label.put("M3", "Statut sejour");
		label.put("M4", "Rattachement sejour");
		label.put("M6", "Entree patient dans unite de soin");
		label.put("M7", "Changement condition de sejour");
		label.put("M8", "Sortie patient de unite de soin");
		label.put("M9", "Sortie patient");
	}
}
