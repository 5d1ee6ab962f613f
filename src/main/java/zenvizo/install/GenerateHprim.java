/*
 * Builds HPRIM record definitions and stores them in a data engine through a DataEngineManager.
 * main reads command-line options into a DataEngineAdmin, creates the manager and calls readFile.
 * readFile walks two embedded tab-separated tables, component blocks first and then segment
 * blocks, and hands each block to createRecord. createRecord sets separators, escape, repetitor
 * and a matching formula, then stores the record through writeRecord. Last, main registers
 * iterator and writer classes on the segment key and stores an MVT message whose H, P and L fields
 * point at segment records. The static prefix and the mgr, axia and full fields are shared state,
 * so all of them must be set before readFile runs.
 */
package zenvizo.install;

import java.util.ArrayList;
import java.util.Properties;

import zenvizo.connector.DelegateCon;
import zenvizo.connector.FieldDescription;
import zenvizo.connector.MessageIndexedRecord;
import zenvizo.connector.MessageMetaData;
import zenvizo.connector.XMLMappedRecord;
import zenvizo.connector.XMLNode;
import zenvizo.connector.data.MessageQualifier;
import zenvizo.server.system.data.DataEngineManager;
import zenvizo.tools.DataEngineAdmin;
import zenvizo.util.StringParser;
import zenvizo.util.StringUtility;

/**
 * Installs the HPRIM component, segment and message record definitions
 * in the data engine.
 */
public class GenerateHprim {
    /**
     * Set by main from adm.create() before readFile runs. writeRecord calls put on it inside a
     * try, so if it were still null the NullPointerException would only be printed and every
     * record would be skipped.
     */
    DataEngineManager mgr;
    /**
     * Set from -a. When true, createRecord appends one extra String field, ajoutPourAxya, to the P
     * segment after all of its table fields.
     */
    boolean axia = false;
    /**
     * Set from -f. When false, only the H, P and L segments are stored under prefix + "_SEG"; the
     * other segments are still built but never written. Component records are stored whatever this
     * value is.
     */
    boolean full = false;
    /**
     * Prefix for every key this installer writes: prefix + "_COMP" for components, prefix + "_SEG"
     * for segments, prefix + "_MSG" for the message. It is static and changed by -k, so it must be
     * set before readFile runs.
     */
    static String prefix = "HPRIM";

    /**
     * Options come in pairs of flag and value, except -f, -a and -v. Unknown arguments are
     * ignored, and when an option repeats the last one wins. Any exception propagates out of main,
     * so mgr.remove() at the end is not reached after a failure.
     */
    public static void main(String args[]) throws Exception {
        DataEngineAdmin adm = new DataEngineAdmin();

        // These are defaults. -u, -p and -url overwrite them.
        adm.setUser("admin");
        adm.setPassword("admin");
        adm.setUrl("jbrmi://localhost:1099");

        boolean aopt = false;
        boolean verbose = false;
        // Created before the loop because -f writes straight into generator.full, while -a is held
        // in aopt and copied over after the loop.
        GenerateHprim generator = new GenerateHprim();
        // A value option reads its value with ++i, so the value is consumed and never parsed as a
        // flag. The i < args.length - 1 guard makes a value option given as the last argument fall
        // through all branches and be ignored.
        for (int i = 0; i < args.length; i++) {
            if ("-u".equals(args[i]) && i < args.length - 1) {
                adm.setUser(args[++i]);
            } else
                if ("-p".equals(args[i]) && i < args.length - 1) {
                    adm.setPassword(args[++i]);
                } else
                    if ("-dir".equals(args[i]) && i < args.length - 1) {
                        adm.setRepository(args[++i]);
                    } else
                        if ("-jdbc".equals(args[i]) && i < args.length - 1) {
                            adm.setJdbcDriver(args[++i]);
                        } else
                            if ("-url".equals(args[i]) && i < args.length - 1) {
                                adm.setUrl(args[++i]);
                            } else
                                if ("-s".equals(args[i]) && i < args.length - 1) {
                                    adm.setService(args[++i]);
                                } else
                                    if ("-f".equals(args[i])) {
                                        generator.full = true;
                                    } else
                                        if ("-key".equals(args[i]) && i < args.length - 1) {
                                            adm.setKey(args[++i]);
                                        } else
                                            if ("-a".equals(args[i])) {
                                                aopt = true;
                                            } else
                                                if ("-v".equals(args[i])) {
                                                    verbose = true;
                                                } else
                                                    if ("-k".equals(args[i]) && i < args.length - 1) {
                                                        // Changes the static prefix before readFile and
                                                        // before the MVT keys below are built. Component,
                                                        // segment and message keys therefore all move
                                                        // together; for example, -k X gives X_COMP, X_SEG
                                                        // and X_MSG.
                                                        prefix = args[++i];
                                                    }
        }

        // No record is written before this call, so a failure to create the manager leaves the
        // data engine untouched.
        DataEngineManager mgr = adm.create();
        // Both fields must be set before readFile, because createRecord reads axia and writeRecord
        // uses mgr.
        generator.axia = aopt;
        generator.mgr = mgr;
        // Must run before the MVT message is built, because the message's H, P and L fields point
        // at segment records stored under prefix + "_SEG".
        generator.readFile();

        // Only class names are stored here, on the segment key. Like the MVT fields, these lines
        // use prefix as it stands after option parsing.
        mgr.setMessageIterator(prefix + "_SEG", "zenvizo.convert.HprimIterator");
        mgr.setMessageWriter(prefix + "_SEG", "zenvizo.convert.HprimMessageWriter");
        // Despite its name, seg holds the MVT message record, not a segment.
        MessageIndexedRecord seg = DelegateCon.createMessageIndexedRecord();

        seg.setRecordName("MVT");
        // Type 2 is the same value createRecord gives every component and segment record. The
        // separator string is stored exactly as written.
        seg.getMetaData().setType(2);
        seg.getMetaData().setSeparator("${nl}");
        seg.getMetaData().setExtractor("zenvizo.convert.HprimExtractor");
        seg.getMetaData().setFormatter("zenvizo.convert.HprimFormatter");

        // Each MVT field is a nested record looked up under prefix + "_SEG" by record name. Field
        // order H, P, L is the order of the message.
        FieldDescription fd = new FieldDescription("H", "zenvizo.connector.MessageIndexedRecord");
        fd.setRecordKey(prefix + "_SEG");
        fd.setRecordName("H");
        seg.getMetaData().add(fd);
        // Every field description gets a matching null value slot, so value positions line up with
        // metadata positions. createRecord follows the same pattern.
        seg.add(null);

        fd = new FieldDescription("P", "zenvizo.connector.MessageIndexedRecord");
        fd.setRecordKey(prefix + "_SEG");
        fd.setRecordName("P");
        seg.getMetaData().add(fd);
        seg.add(null);

        fd = new FieldDescription("L", "zenvizo.connector.MessageIndexedRecord");
        fd.setRecordKey(prefix + "_SEG");
        fd.setRecordName("L");
        seg.getMetaData().add(fd);
        seg.add(null);

        // The qualifier is stored under prefix + "_MSG" with its own name, MVT, as the entry name.
        MessageQualifier mq = new MessageQualifier();
        mq.setName("MVT");
        mq.setRecord(seg);
        mq.setEnable(true);
        mgr.put(prefix + "_MSG", mq.getName(), mq);
        // Only this message line depends on -v. writeRecord prints a line for every component and
        // segment it stores, whether or not -v is given.
        if (verbose) System.out.println("record '" + mq.getName() + "' in key '" + prefix + "_MSG' created");

        mgr.remove();
    }

    /**
     * Builds the component and segment records from the hprim_comp and
     * hprim_seg tables and writes them to the data engine.
     */
    public void readFile() throws Exception {
        int msg = 1;

        // Construction des composants
        ArrayList list = new ArrayList();
        // recordName is set by each header row and carries over between the two loops. Each table
        // must therefore open with a header row, or its first rows would be filed under the
        // previous block's name.
        String recordName = null;
        // Each block is one header row starting with "#", whose first cell names the record, then
        // data rows of number, label, type and value. A blank line closes the block and passes the
        // collected rows to createRecord.
        for (int ii = 0; ii < hprim_comp.length; ii++) {
            String line = hprim_comp[ii].trim();
            if (line.length() == 0) {
                createRecord(recordName, list, prefix + "_COMP");
                list = new ArrayList();
            } else {
                // The line is split on tabs, only the first three cells are kept and every "#" is
                // removed. For example, "5\t#Code postal#\t#ST#\t" gives {"5", "Code postal",
                // "ST"}. The fourth cell, the value, is never read. Cells missing from a short row
                // stay null.
                StringParser sp = new StringParser(line, "\t");
                String l[] = new String[3];
                for (int i = 0; i < l.length && sp.hasMoreTokens(); i++) {
                    l[i] = StringUtility.replace(sp.nextToken(), "#", "");
                }
                // Lines are trimmed first, so a header is recognised only by a leading "#"; data
                // rows begin with their number instead.
                if (line.startsWith("#")) {
                    recordName = l[0];
                } else {
                    // l[0], the row number, is kept but createRecord ignores it. Field order
                    // follows row order in the table, not the number.
                    l[1] = camelCase(l[1]);

                    // Every component field becomes a String whatever its type cell says. CMA's
                    // Signataire row, typed PN, therefore does not become a nested record.
                    l[2] = "java.lang.String";
                    list.add(l);
                }
            }
        }
        // The last block in the table has no trailing blank line, so it is flushed here. Without
        // this call, CE would never be created.
        createRecord(recordName, list, prefix + "_COMP");

        // Construction des segments
        list = new ArrayList();
        for (int ii = 0; ii < hprim_seg.length; ii++) {
            String line = hprim_seg[ii].trim();
            if (line.length() == 0) {
                // Segment blocks use the key prefix + "_SEG". That suffix is what makes
                // createRecord add a matching formula and apply the H, P, L or full rule.
                createRecord(recordName, list, prefix + "_SEG");
                list = new ArrayList();
            } else {
                StringParser sp = new StringParser(line, "\t");
                String l[] = new String[3];
                for (int i = 0; i < l.length && sp.hasMoreTokens(); i++) {
                    l[i] = StringUtility.replace(sp.nextToken(), "#", "");
                }
                if (line.startsWith("#")) {
                    recordName = l[0];
                } else {
                    l[1] = camelCase(l[1]);

                    // These types are kept so that createRecord makes the field a nested record
                    // under prefix + "_COMP". Each must match a block name in hprim_comp; adding a
                    // type here needs a matching component block.
                    if (  !"AD".equals(l[2])
                       && !"PN".equals(l[2])
                       && !"CMA".equals(l[2])
                       && !"CN".equals(l[2])
                       && !"RES-OBX-CR".equals(l[2])
                       && !"CE".equals(l[2])) {
                        // Any other type code, including an empty or null cell such as Race's,
                        // matches none of the kept names and becomes java.lang.String. For
                        // example, P row 6 "nom du patient", typed PN, keeps PN and becomes the
                        // nested field nomPatient.
                        l[2] = "java.lang.String";
                    }
                    list.add(l);
                }
            }
        }
        // Flushes L, the last segment block, which has no trailing blank line.
        createRecord(recordName, list, prefix + "_SEG");
    }

    // Turns a French field label into a camelCase field name
    String camelCase(String s) {
      // The replacements are case-sensitive and run before lowercasing, so their order matters.
      // For example, "Identification de l'émetteur" becomes "Identification de emetteur", then
      // "Identification emetteur", then "id emetteur", and finally "idEmetteur". An all-capital "
      // DE " is not matched, so "DATE DE DERNIERE MODIF" gives "dateDeDerniereModif".
      s = StringUtility.replace(s, "\u00e9", "e");
      s = StringUtility.replace(s, "\u00e8", "e");
      s = StringUtility.replace(s, "N\u00b0", "Num");
      s = StringUtility.replace(s, ".", "");
      // Brackets become underscores. For example, "Volume du recueil (et unité)" ends as
      // "volumeRecueil_etUnite_", because uppercasing "_" leaves it unchanged.
      s = StringUtility.replace(s, "(", "_");
      s = StringUtility.replace(s, ")", "_");
      s = StringUtility.replace(s, "|", "");
      s = StringUtility.replace(s, "l'", "");
      s = StringUtility.replace(s, "d'", "");
      s = StringUtility.replace(s, "D'", "");
      s = StringUtility.replace(s, " de ", " ");
      s = StringUtility.replace(s, " du ", " ");
      s = StringUtility.replace(s, "Identification", "id");
      s = s.toLowerCase();
      StringBuffer sb = new StringBuffer();
      // charAt(0) throws StringIndexOutOfBoundsException on an empty label, so every data row
      // needs a non-empty second cell.
      sb.append(Character.toLowerCase(s.charAt(0)));

      for (int i = 1; i < s.length(); i++) {
        if (s.charAt(i) == ' ') {
          // ++i moves past the character it uppercases, so that character is not appended a second
          // time. A label ending in a space would read past the end and throw. With two spaces in
          // a row, the second space is uppercased and kept.
          sb.append(Character.toUpperCase(s.charAt(++i)));
        } else {
          sb.append(s.charAt(i));
        }
   }
   return sb.toString();
 }

    /**
     * name must not be null: if none of the equals tests match, name.startsWith throws. Each list
     * entry is a String[3] holding number, field name and type. key is either prefix + "_COMP" or
     * prefix + "_SEG", and it decides the formula and whether the record is stored.
     */
    public void createRecord(String name, ArrayList list, String key) {
        MessageIndexedRecord r = DelegateCon.createMessageIndexedRecord();

        r.setRecordName(name);
        // A fresh metadata object is used for each record, so settings from one block never carry
        // into the next.
        r.setMetaData(new MessageMetaData());
        r.getMetaData().setType(2);
        r.getMetaData().setFormatter("zenvizo.convert.SeparatorFormatter");
        r.getMetaData().setExtractor("zenvizo.convert.SeparatorExtractor");
        // The key stored in the metadata is read back below, both to choose the formula and as the
        // key passed to writeRecord.
        r.getMetaData().setKey(key);

        // Top-level segments get three separator levels, outermost first: "|", "~", "&". CMA gets
        // two, "~" and "&". Every other record gets the single separator "~".
        if (  "H".equals(name)
           || "P".equals(name)
           || "OBR".equals(name)
           || "C".equals(name)
           || "ACT".equals(name)
           || "L".equals(name)
           || name.startsWith("OBX")) {
            // The startsWith("OBX") test covers plain OBX and all six OBX- variants in hprim_seg,
            // so each of them gets the three-level separators.
            String separator[] = new String[3];
            separator[0] = "|";
            separator[1] = "~";
            separator[2] = "&";
            r.getMetaData().setSeparator(separator);
        } else
            if ("CMA".equals(name)) {
                String separator[] = new String[2];
                separator[0] = "~";
                separator[1] = "&";
                r.getMetaData().setSeparator(separator);
            } else {
                r.getMetaData().setSeparator("~");
            }

        // The escape is a single backslash and the repetitor is "^". Every record built here gets
        // the same two values.
        r.getMetaData().setEscape("\\");
        r.getMetaData().setRepetitor("^");

        for (int i = 0; i < list.size(); i++) {
            FieldDescription fd;
            // f[0], the row number, is not used; only the field name and type are.
            String f[] = (String[]) list.get(i);
            // A type other than java.lang.String makes the field a nested record: the type code is
            // the record name under prefix + "_COMP". Only segment rows reach this branch.
            if (!f[2].equals("java.lang.String")) {
                fd = new FieldDescription(f[1], "zenvizo.connector.MessageIndexedRecord");
                fd.setRecordKey(prefix + "_COMP");
                fd.setRecordName(f[2]);
            } else {
                // A plain field declares java.lang.String as its type name.
                fd = new FieldDescription(f[1], f[2]);
            }
            r.getMetaData().add(fd);
            r.add(null);
        }
        // The extra field comes after all of P's table rows, so with 34 rows it becomes the 35th
        // field.
        if ("P".equals(name) && axia) {
            FieldDescription fd = new FieldDescription("ajoutPourAxya", "java.lang.String");
            r.getMetaData().add(fd);
            r.add(null);
        }

        // The qualifier is enabled here, and writeRecord enables it again before storing.
        MessageQualifier mq = new MessageQualifier();

        mq.setEnable(true);
        // Only segment records get a formula; component qualifiers are stored without one. Each
        // segment is matched on its record name, not on the value cell of its first row, so ACT's
        // formula tests "ACT".
        if (r.getMetaData().getKey().endsWith("_SEG")) {
            // Plain OBX has a single condition: the line starts with "OBX". Every OBX- variant
            // also needs this condition, which is why those variants get the two-part array below.
            if ("OBX".equals(name)) {
                mq.setFormula("startsWith(\"" + name + "\")!=0");
            } else
                if (name.startsWith("OBX")){
                  // The first condition is shared by all variants; the second tests one field for
                  // a prefix, with "|" as separator. OBX-ADICAP tests field 5 and the other
                  // variants test field 4. A name starting with OBX that is not listed leaves f[1]
                  // null.
                  String f[] = new String[2];
                  f[0] = "startsWith(\"OBX\")!=0";
                  if (name.equals("OBX-ADICAP")) {
                    f[1] = "fieldStartsWith(5,\"ADICAP\",\"|\")!=0";
                  } else if (name.equals("OBX-LIBRE")){
                    f[1] = "fieldStartsWith(4,\"LIBRE\",\"|\")!=0";
                  } else if (name.equals("OBX-CONCLUSION")){
                    f[1] = "fieldStartsWith(4,\"CONC\",\"|\")!=0";
                  } else if (name.equals("OBX-COMMENTAIRE")){
                    f[1] = "fieldStartsWith(4,\"COM\",\"|\")!=0";
                  } else if (name.equals("OBX-PIECE-JOINTE")){
                    f[1] = "fieldStartsWith(4,\"PJ\",\"|\")!=0";
                  } else if (name.equals("OBX-COMPTE-RENDU")){
                    f[1] = "fieldStartsWith(4,\"CR\",\"|\")!=0";
                  }

                  mq.setFormula(f);
            }else {
                // For example, a record named OBR gets startsWith("OBR")!=0.
                mq.setFormula("startsWith(\"" + name + "\")!=0");
            }
        }
        // Component records are always stored. A segment is stored only when -f was given or when
        // it is H, P or L. By default, OBR, C, ACT and all the OBX records are built but not
        // stored.
        if (!r.getMetaData().getKey().equals(prefix + "_SEG") || full
                || r.getRecordName().equals("H")
                || r.getRecordName().equals("P")
                || r.getRecordName().equals("L")) {
            // The record is attached only to a qualifier that is about to be written.
            mq.setRecord(r);

            writeRecord(r.getMetaData().getKey(), r.getRecordName(), mq);
        }
    }

    /**
     * Stores two XML records under the key "XML". The first, "analyse", has three null fields. The
     * second, "patient", has an ipp field and a nested "analyse" node that refers back to the
     * first record. The first qualifier is enabled only by writeRecord.
     */
    void createXmlRecord() {
        String indexedRecordType = "zenvizo.connector.XMLIndexedRecord";
        XMLMappedRecord xr = DelegateCon.createXMLMappedRecord();
        xr.setRecordName("analyse");
        xr.put("datePriseEnCompte", null);
        xr.put("resultat", null);
        xr.put("validateur", null);
        MessageQualifier mq = new MessageQualifier();
        mq.setRecord(xr.getIndexedRecord());
        writeRecord("XML", xr.getRecordName(), mq);

        xr = DelegateCon.createXMLMappedRecord();
        xr.setRecordName("patient");
        xr.put("ipp", null);
        // These attributes set the node's type to XMLIndexedRecord and point it at the record
        // named analyse under the key XML, which is stored first.
        XMLNode node = DelegateCon.createXMLNode("analyse");
        Properties p = new Properties();
        p.put("_javaType", indexedRecordType);
        p.put("_recordKey", "XML");
        p.put("_recordName", "analyse");
        node.setAttributes(p);
        xr.put("analyse", node);
        mq = new MessageQualifier();
        mq.setEnable(true);
        mq.setRecord(xr.getIndexedRecord());
        writeRecord("XML", xr.getRecordName(), mq);
    }

    /**
     * Any MessageQualifier is forced to enabled before it is stored. An exception from put is only
     * printed, so the installer goes on with the next record, and the success line is skipped only
     * for the record that failed.
     */
    void writeRecord(String key, String name, Object obj) {
        try {
            if (obj instanceof MessageQualifier) {
                ((MessageQualifier) obj).setEnable(true);
            }
            mgr.put(key, name, obj);
            System.out.println("record '" + name + "' in key '" + key + "' created");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Holds six component blocks: AD, PN, CMA, RES-OBX-CR, CN and CE. Each block name must match a
     * type code kept in readFile, because segment fields refer to these records by name. The cells
     * on each header row after the block name are ignored, and the table ends without a blank
     * line.
     */
    String hprim_comp[] = {
        "#AD#\t#Description#\t#Type#\t#Valeur#",
        "1\t#Adr1#\t#ST#\t",
        "2\t#Adr2#\t#ST#\t",
        "3\t#Ville#\t#ST#\t",
        "4\t#Departement#\t#ST#\t",
        "5\t#Code postal#\t#ST#\t",
        "6\t#Pays#\t#ST#\t",
        "",
        "#PN#\t#Description#\t#Type#\t#Valeur#",
        "1\t#Nom#\t#ST#\t",
        "2\t#Prenom#\t#ST#\t",
        "3\t#Deuxieme prenom#\t#ST#\t",
        "4\t#Nom marital#\t#ST#\t",
        "5\t#Civilite#\t#ST#\t",
        "6\t#Autre#\t#ST#\t",
        "",
        "#CMA#\t#Description#\t#Type#\t",
        "1\t#Code#\t#ST#\t",
        "2\t#Signataire#\t#PN#\t",
        "3\t#Unknown#\t#ST#\t#L#",
        "",
        "#RES-OBX-CR#\t#Description#\t#Type#\t",
        "1\t#Emetteur#\t#ST#\t#EMTX#",
        "2\t#Nom du fichier#\t#ST#\t",
        "3\t#Type du fichier#\t#ST#\t#WORD#",
        "",
        "#CN#\t#Description#\t#Type#\t#Valeur#",
        "1\t#Id1#\t#ST#\t",
        "2\t#Id2#\t#ST#\t",
        "",
        "#CE#\t#Description#\t#Type#\t#Valeur#",
        "1\t#Code#\t#ST#\t",
        "2\t#Libelle#\t#ST#\t",
        "3\t#Cnea#\t#ST#\t",
        "4\t#Usr1#\t#ST#\t",
        "5\t#Usr2#\t#ST#\t",
        "6\t#Usr3#\t#ST#\t",
    };

    /**
     * Holds thirteen segment blocks: H, P, OBR, OBX, six OBX- variants, C, ACT and L. Blank lines
     * separate the blocks, and rows must appear in field order because their number cell is
     * ignored. Type cells AD, PN, CMA, CE and RES-OBX-CR make nested fields; every other type
     * becomes a String.
     */
    String hprim_seg[] = {
        "#H#\t#Description#\t#Type#\t#Valeur#",
        "1\t#Type segment#\t#ST#\t#H#",
        "2\t#s\u00e9parateurs#\t#ST#\t#|~^\\&#",
        "3\t#Identification du message#\t#ST#\t#Nom du fichier HPRIM#",
        "4\t#Mot de passe#\t#ST#\t",
        "5\t#Identification de l'\u00e9metteur#\t#SPEC#\t#EMTX~EMTX#",
        "6\t#Adresse de l'\u00e9metteur#\t#AD#\t",
        "7\t#Type message contexte#\t#CM#\t#ORU#",
        "8\t#Num\u00e9ro de t\u00e9l\u00e9phone de l'\u00e9metteur#\t#TN#\t",
        "9\t#Caract\u00e9ristiques de la transmission#\t#ST#\t",
        "10\t#Identification du r\u00e9cepteur#\t#SPEC#\t#ANAP~Labo d'anapathologie#",
        "11\t#Commentaire#\t#ST#\t",
        "12\t#Mode de traitement#\t#ID#\t#P#",
        "13\t#Version et type#\t#SPEC#\t#H2.1~C#",
        "14\t#Date et heure#\t#TS#\t#Date et heure de constitution du message (YYYYMMDDHHMISS)#",
        "",
        "#P#\t#Description#\t#Type#\t#Valeur#",
        "1\t#type de segment#\t#ST#\t#P#",
        "2\t#rang du segment P#\t#NM#\t",
        "3\t#ipp pour le demandeur#\t#SPEC#\t#NIP ou IPP#",
        "4\t#ipp pour l'ex\u00e9cutant#\t#ST#\t",
        "5\t#autre identifiant patient#\t#ST#\t#Num\u00e9ro d'Hospitalisation (NDA)#",
        "6\t#nom du patient#\t#PN#\t#Nom~Pr\u00e9nom~~~Civilit\u00e9#",
        "7\t#nom de jeune fille#\t#ST#\t",
        "8\t#date de naissance#\t#TS#\t",
        "9\t#Sexe#\t#ID#\t#F, M ou U#",
        "10\t#Race#\t\t",
        "11\t#Adresse#\t#AD#\t#Adresse1~Adresse2~ville~d\u00e9partement~code postal~pays#",
        "12\t#CTS#\t#SPEC#\t",
        "13\t#t\u00e9l\u00e9phone#\t#TN#\t#num\u00e9ro de t\u00e9l\u00e9phone du patient#",
        "14\t#Medecins#\t#ST#\t",
        "15\t#Traitement local 1#\t#ST#\t",
        "16\t#Traitement local 2#\t#ST#\t",
        "17\t#Taille#\t#ST#\t",
        "18\t#Poids#\t#ST#\t",
        "19\t#Diagnostic#\t#ST#\t",
        "20\t#Traitement#\t#ST#\t",
        "21\t#Regime#\t#ST#\t",
        "22\t#C1 patient du demandeur#\t#ST#\t",
        "23\t#C2 patient du demandeur#\t#ST#\t",
        "24\t#Date de mouvement#\t#ST#\t",
        "25\t#Statut de l'admission#\t#ST#\t",
        "26\t#Localisation#\t#ST#\t",
        "27\t#CLASSIFICATION DU DIAGNOSTIC#\t#ST#\t",
        "28\t#RELIGION#\t#ST#\t",
        "29\t#SITUATION MARITALE#\t#ST#\t",
        "30\t#PRECAUTIONS A PRENDRE#\t#ST#\t",
        "31\t#LANGUE#\t#ST#\t",
        "32\t#STATUT DE CONFIDENTIALITE#\t#ST#\t",
        "33\t#DATE DE DERNIERE MODIF#\t#ST#\t",
        "34\t#date de d\u00e9c\u00e8s#\t#TS#\t",
        "",
        "#OBR#\t#Description#\t#Type#\t#Valeur#",
        "1\t#Type de segment#\t#ST#\t#OBR#",
        "2\t#Rang du segment#\t#NM#\t",
        "3\t#Id d'\u00e9chantillon et de demande pour le demandeur#\t#CM#\t",
        "4\t#Id d'\u00e9chantillon et de demande pour l'ex\u00e9cutant#\t#CM#\t#~Num\u00e9ro d'examen#",
        "5\t#Analyses ou actes#\t#CE#\t",
        "6\t#Priorit\u00e9#\t#ID#\t#R : Normal A\u00a0: Urgent#",
        "7\t#Date et heure de prise en compte#\t#TS#\t",
        "8\t#Date et heure des actes (pr\u00e9l\u00e8vement)#\t#TS#\t",
        "9\t#Date et heure de fin de pr\u00e9l\u00e8vement#\t#TS#\t",
        "10\t#Volume du recueil (et unit\u00e9)#\t#CQ#\t",
        "11\t#Pr\u00e9leveur#\t#CMA#\t",
        "12\t#Code action#\t#ID#\t",
        "13\t#Risque#\t#CM#\t",
        "14\t#Renseignements cliniques#\t#ST#\t#Contexte clinique#",
        "15\t#Date et heure de r\u00e9ception de l'\u00e9chantillon chez l'ex\u00e9cutant#\t#TS#\t",
        "16\t#Nature de l'\u00e9chantillon#\t#CM#\t",
        "17\t#Prescripteur#\t#CMA#\t",
        "18\t#T\u00e9l\u00e9phone du prescripteur#\t#TN#\t#t\u00e9l\u00e9phone prescripteur#",
        "19\t#Champ libre 1 demandeur#\t#ST#\t",
        "20\t#Champ libre 2 demandeur#\t#ST#\t",
        "21\t#Champ libre 1 executant#\t#ST#\t",
        "22\t#Champ libre 2 executant#\t#ST#\t",
        "23\t#Date et heure des r\u00e9sultats#\t#TS#\t",
        "24\t#Prix des actes#\t\t",
        "25\t#Service ex\u00e9cutant#\t#ID#\t",
        "26\t#Statut des actes ou r\u00e9sultats#\t#ID#\t#I\u00a0: demande initiale P\u00a0: r\u00e9sultats non valid\u00e9s F\u00a0: r\u00e9sultats finaux C\u00a0: correction d'un r\u00e9sultat final (deuxi\u00e8me version)#",
        "27\t#R\u00e9sultats li\u00e9s#\t\t",
        "28\t#Cycle et \u00e9preuve fonctionnelle#\t\t",
        "29\t#Destinataire de la copie#\t#CMA#\t#Code destinataire~nom destinataire &pr\u00e9nom&&&Civilit\u00e9&~L#",
        "30\t#Demande li\u00e9e#\t#CM#\t",
        "31\t#Mode de transport du patient#\t#ID#\t",
        "32\t#Motif de la demande#\t#CE#\t",
        "33\t#Principal interpr\u00e9teur des r\u00e9sultats#\t#CMA#\t#Code signataire~nom signataire &pr\u00e9nom&&&Civilit\u00e9&~L#",
        "34\t#Assistant#\t#ST#\t",
        "35\t#Technicien#\t#ST#\t",
        "36\t#Operateur de saisie#\t#ST#\t",
        "37\t#Date et heure previsionnels de rendu de l'examen#\t#ST#\t",
        "",
        "#OBX#\t#Description#\t#Type#\t#Valeur#",
        "1\t#Type de segment#\t#ST#\t#OBX#",
        "2\t#Rang du segment#\t#NM#\t",
        "3\t#Type du r\u00e9sultat#\t#CE#\t#CE ou TX#",
        "4\t#Test#\t#CE#\t#Code Adicap sur 8 caract\u00e8res~~L~~~L#",
        "5\t#Sous identifiant du test#\t#ST#\t#ADICAP#",
        "6\t#R\u00e9sultat#\t#variable#\t#Code Adicap sur 8 caract\u00e8res~Libell\u00e9 du code Adicap en entier~L#",
        "7\t#Unite#\t\t",
        "8\t#Normales#\t\t",
        "9\t#Indicateur d'anormalite#\t\t",
        "10\t#Probabilite#\t\t",
        "11\t#Nature des normales#\t\t",
        "12\t#Statut des resultats#\t\t",
        "13\t#date derniers changement#\t\t",
        "14\t#DROIT D'ACCES#\t\t",
        "15\t#DATE D'OBTENTION DU RESULTAT#\t\t",
        "16\t#SECTEUR TECHNIQUE ORDRE D'EDITION#\t\t",
        "17\t#Valideur#\t#CE#\t",
        "",
        "#OBX-ADICAP#\t#Description#\t#Type#\t#Valeur#",
        "1\t#Type de segment#\t#ST#\t#OBX#",
        "2\t#Rang du segment#\t#NM#\t",
        "3\t#Type du r\u00e9sultat#\t#CE#\t#CE ou TX#",
        "4\t#Test#\t#CE#\t#Code Adicap sur 8 caract\u00e8res~~L~~~L#",
        "5\t#Sous identifiant du test#\t#ST#\t#ADICAP#",
        "6\t#R\u00e9sultat#\t#variable#\t#Code Adicap sur 8 caract\u00e8res~Libell\u00e9 du code Adicap en entier~L#",
        "7\t#Unite#\t\t",
        "8\t#Normales#\t\t",
        "9\t#Indicateur d'anormalite#\t\t",
        "10\t#Probabilite#\t\t",
        "11\t#Nature des normales#\t\t",
        "12\t#Statut des resultats#\t\t",
        "13\t#date derniers changement#\t\t",
        "14\t#DROIT D'ACCES#\t\t",
        "15\t#DATE D'OBTENTION DU RESULTAT#\t\t",
        "16\t#SECTEUR TECHNIQUE ORDRE D'EDITION#\t\t",
        "17\t#Valideur#\t#CE#\t",
        "",
        "#OBX-LIBRE#\t#Description#\t#Type#\t#Valeur#",
        "1\t#Type de segment#\t#ST#\t#OBX#",
        "2\t#Rang du segment#\t#NM#\t",
        "3\t#Type du r\u00e9sultat#\t#CE#\t#TX#",
        "4\t#Test#\t#CE#\t#Libre~Code Libre~L~~~L#",
        "5\t#Sous identifiant du test#\t#ST#\t",
        "6\t#R\u00e9sultat#\t#variable#\t#Libell\u00e9 du code Libre#",
        "7\t#Unite#\t\t",
        "8\t#Normales#\t\t",
        "9\t#Indicateur d'anormalite#\t\t",
        "10\t#Probabilite#\t\t",
        "11\t#Nature des normales#\t\t",
        "12\t#Statut des resultats#\t\t",
        "13\t#date derniers changement#\t\t",
        "14\t#DROIT D'ACCES#\t\t",
        "15\t#DATE D'OBTENTION DU RESULTAT#\t\t",
        "16\t#SECTEUR TECHNIQUE ORDRE D'EDITION#\t\t",
        "17\t#Valideur#\t#CE#\t",
        "",
        "#OBX-CONCLUSION#\t#Description#\t#Type#\t#Valeur#",
        "1\t#Type de segment#\t#ST#\t#OBX#",
        "2\t#Rang du segment#\t#NM#\t",
        "3\t#Type du r\u00e9sultat#\t#TX#\t#TX#",
        "4\t#Test#\t#TX#\t#CONC~Conclusion~L~~~L#",
        "5\t#Sous identifiant du test#\t#ST#\t",
        "6\t#R\u00e9sultat#\t#variable#\t#Conclusion du compte-rendu#",
        "7\t#Unite#\t\t",
        "8\t#Normales#\t\t",
        "9\t#Indicateur d'anormalite#\t\t",
        "10\t#Probabilite#\t\t",
        "11\t#Nature des normales#\t\t",
        "12\t#Statut des resultats#\t\t",
        "13\t#date derniers changement#\t\t",
        "14\t#DROIT D'ACCES#\t\t",
        "15\t#DATE D'OBTENTION DU RESULTAT#\t\t",
        "16\t#SECTEUR TECHNIQUE ORDRE D'EDITION#\t\t",
        "17\t#Valideur#\t#CE#\t",
        "",
        "#OBX-COMMENTAIRE#\t#Description#\t#Type#\t#Valeurs#",
        "1\t#Type de segment#\t#ST#\t#OBX#",
        "2\t#Rang du segment#\t#NM#\t",
        "3\t#Type du r\u00e9sultat#\t#TX#\t#TX#",
        "4\t#Test#\t#TX#\t#COM~Commentaire~L~~~L#",
        "5\t#Sous identifiant du test#\t#ST#\t",
        "6\t#R\u00e9sultat#\t#variable#\t#Valeur du bloc_note de l'examen#",
        "7\t#Unite#\t\t",
        "8\t#Normales#\t\t",
        "9\t#Indicateur d'anormalite#\t\t",
        "10\t#Probabilite#\t\t",
        "11\t#Nature des normales#\t\t",
        "12\t#Statut des resultats#\t\t",
        "13\t#date derniers changement#\t\t",
        "14\t#DROIT D'ACCES#\t\t",
        "15\t#DATE D'OBTENTION DU RESULTAT#\t\t",
        "16\t#SECTEUR TECHNIQUE ORDRE D'EDITION#\t\t",
        "17\t#Valideur#\t#CE#\t",
        "",
        "#OBX-PIECE-JOINTE#\t#Description#\t#Type#\t#Valeurs#",
        "1\t#Type de segment#\t#ST#\t#OBX#",
        "2\t#Rang du segment#\t#NM#\t",
        "3\t#Type du r\u00e9sultat#\t#TX#\t#TX#",
        "4\t#Test#\t#TX#\t#PJ~~L~~~L#",
        "5\t#Sous identifiant du test#\t#ST#\t",
        "6\t#R\u00e9sultat#\t#variable#\t#Libell\u00e9 g\u00e9n\u00e9rique d\u00e9fini dans le param\u00e9trage#",
        "7\t#Unite#\t\t",
        "8\t#Normales#\t\t",
        "9\t#Indicateur d'anormalite#\t\t",
        "10\t#Probabilite#\t\t",
        "11\t#Nature des normales#\t\t",
        "12\t#Statut des resultats#\t\t",
        "13\t#date derniers changement#\t\t",
        "14\t#DROIT D'ACCES#\t\t",
        "15\t#DATE D'OBTENTION DU RESULTAT#\t\t",
        "16\t#SECTEUR TECHNIQUE ORDRE D'EDITION#\t\t",
        "17\t#Valideur#\t#CE#\t",
        "",
        "#OBX-COMPTE-RENDU#\t#Description#\t#Type#\t#Valeur#",
        "1\t#Type de segment#\t#ST#\t#OBX#",
        "2\t#Rang du segment#\t#NM#\t",
        "3\t#Type du r\u00e9sultat#\t#TX#\t#FIC#",
        "4\t#Test#\t#TX#\t#CR~Compte-Rendu~L~~~L#",
        "5\t#Sous identifiant du test#\t#ST#\t",
        "6\t#R\u00e9sultat#\t#RES-OBX-CR#\t",
        "7\t#Unite#\t\t",
        "8\t#Normales#\t\t",
        "9\t#Indicateur d'anormalite#\t\t",
        "10\t#Probabilite#\t\t",
        "11\t#Nature des normales#\t\t",
        "12\t#Statut des r\u00e9sultats#\t#ID#\t#I\u00a0: demande initiale P\u00a0: r\u00e9sultats non valid\u00e9s F\u00a0: r\u00e9sultats finaux#",
        "13\t#date derniers changement#\t\t",
        "14\t#DROIT D'ACCES#\t\t",
        "15\t#DATE D'OBTENTION DU RESULTAT#\t\t",
        "16\t#SECTEUR TECHNIQUE ORDRE D'EDITION#\t\t",
        "17\t#Valideur#\t#CE#\t#Code m\u00e9decin signataire ~Nom m\u00e9decin signataire~ L~~~L#",
        "",
        "#C#\t#Description#\t#Type#\t#Valeur#",
        "1\t#Type de segment#\t#ST#\t#C#",
        "2\t#Rang du segment#\t#NM#\t1",
        "3\t#Origine du commentaire#\t#NM#\t",
        "4\t#Texte du commentaire#\t#ST#\t",
        "",
        "#ACT#\t#Description#\t#Type#\t#Valeur#",
        "1\t#Type de segment#\t#ST#\t#C#",
        "2\t#Rang du segment#\t#NM#\t1",
        "3\t#Monnaie de facturation#\t#NM#\t",
        "4\t#Coefficient#\t#ST#\t",
        "5\t#Comptage#\t#ST#\t",
        "6\t#Quantite#\t#ST#\t",
        "7\t#Detail facture#\t#ST#\t",
        "8\t#Type des depenses extra#\t#ST#\t",
        "9\t#Identification producteur#\t#ST#\t",
        "10\t#French nomenclature#\t#ST#\t",
        "11\t#Code rmo#\t#ST#\t",
        "",
        "#L#\t#Description#\t#Type#\t#Valeur#",
        "1\t#Type de segment#\t#ST#\t#L#",
        "2\t#Rang du segment#\t#NM#\t1",
        "3\t#Non utilis\u00e9#\t\t",
        "4\t#Nombre de segment P#\t#NM#\t",
        "5\t#Nombre total de segment dans le message#\t#NM#\t",
        "6\t#Num\u00e9ro de lot#\t#ST#\t",
    };
}
