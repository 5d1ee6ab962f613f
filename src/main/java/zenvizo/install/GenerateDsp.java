/*
 * Connects to a data engine through DataEngineAdmin and stores nine XML record layouts under the
 * key "XML". Each layout is written under its own record name and wrapped in a MessageQualifier.
 * Connection settings default to admin/admin on a local RMI URL, and command-line flags can
 * override them. createXmlRecord writes "adresse" first, then "enregistrementM1ID", which embeds a
 * node pointing back to it, then seven more layouts. Every write goes through writeRecord, and
 * main removes the manager once all writes are done.
 */
package zenvizo.install;

import java.util.Properties;

import zenvizo.connector.DelegateCon;
import zenvizo.connector.XMLMappedRecord;
import zenvizo.connector.XMLNode;
import zenvizo.connector.data.MessageQualifier;
import zenvizo.server.system.data.DataEngineManager;
import zenvizo.tools.DataEngineAdmin;

public class GenerateDsp
{
	/**
	 * Set by main before createXmlRecord runs; writeRecord calls put on it for every record, so it
	 * must not be null by then.
	 */
	DataEngineManager mgr;

	public static void main(String[] args) throws Exception
	{
		DataEngineAdmin adm = new DataEngineAdmin();
		adm.setUser("admin");
 		adm.setPassword("admin");
		adm.setUrl("jbrmi://localhost:1099");

		
		// Each recognised flag consumes the argument after it. A flag in the last position is
		// ignored because nothing follows it, and unknown arguments are skipped. For example, "-u
		// bob -p" sets the user to bob and leaves the password at "admin"; a repeated flag keeps
		// its last value.
		for(int i=0;i<args.length;i++)
		{
			if("-u".equals(args[i]) && i<args.length-1) adm.setUser(args[++i]);
			else if("-p".equals(args[i]) && i<args.length-1) adm.setPassword(args[++i]);
			else if("-dir".equals(args[i]) && i<args.length-1) adm.setRepository(args[++i]);
			else if("-jdbc".equals(args[i]) && i<args.length-1) adm.setJdbcDriver(args[++i]);
			else if("-url".equals(args[i]) && i<args.length-1) adm.setUrl(args[++i]);
			else if("-s".equals(args[i]) && i<args.length-1) adm.setService(args[++i]);
			else if("-key".equals(args[i]) && i<args.length-1) adm.setKey(args[++i]);
		}
		

		DataEngineManager mgr = adm.create();

		GenerateDsp generator = new GenerateDsp();
		generator.mgr = mgr;
		generator.createXmlRecord();
		mgr.remove();
	}
	   
	/**
	 * Every block follows the same steps: a fresh mapped record, a name, usually a "mode"
	 * attribute, and fields added with null values. The record's indexed form is then wrapped in a
	 * qualifier and written under key "XML" with the record name as its entry name.
	 */
	void createXmlRecord()
	{
		// Class name given as the _javaType attribute of the nested "adresse" node in the M1ID
		// record.
		String indexedRecordType =
			"zenvizo.connector.XMLIndexedRecord";

		XMLMappedRecord record = DelegateCon.createXMLMappedRecord();
		record.setRecordName("adresse");
		record.put("adr1",null);
		record.put("adr2",null);
		record.put("codePostal", null);
		record.put("ville", null);
		record.put("pays", null);
		// This qualifier carries only the record; no formula or enable flag is set on it.
		MessageQualifier messageQualifier = new MessageQualifier();
		messageQualifier.setRecord(record.getIndexedRecord());
		writeRecord("XML",record.getRecordName(),messageQualifier);

		record = DelegateCon.createXMLMappedRecord();
		record.setRecordName("enregistrementM1ID");
		// The mode attribute is "" for M1ID, M2, M6, M7, M8 and M9 and "C" for M3 and M4.
		record.setAttribute("mode","");
		record.put("dateEnvoi", null);
		record.put("ipp", null);
		record.put("nom", null);
		record.put("prenom", null);
		record.put("dateNaissance", null);
		record.put("nomJeuneFille", null);
		// nested node referring to the "adresse" record stored above
		XMLNode node = DelegateCon
			.createXMLNode("adresse");
		// The node attributes name key "XML" and record "adresse", the same key and name used when
		// the address layout was written above. Renaming either side means changing both.
		Properties props = new Properties();
		props.put("_javaType",indexedRecordType);
		props.put("_recordKey","XML");
		props.put("_recordName","adresse");
		node.setAttributes(props);
		record.put("adresse", node);
		record.put("sexe",null);
		messageQualifier = new MessageQualifier();
		messageQualifier.setRecord(record.getIndexedRecord());
		writeRecord("XML",record.getRecordName(),messageQualifier);
		
		record = DelegateCon.createXMLMappedRecord();
		record.setRecordName("enregistrementM2");
		record.setAttribute("mode","");
		record.put("dateEnvoi", null);
		record.put("ipp", null);
		record.put("numSejour", null);
		record.put("dateEntree", null);
		record.put("uf", null);
		record.put("ufHebergement", null);
		record.put("statutSejour", null);
		messageQualifier = new MessageQualifier();
		messageQualifier.setRecord(record.getIndexedRecord());
		writeRecord("XML",record.getRecordName(),messageQualifier);
		
		record = DelegateCon.createXMLMappedRecord();
		record.setRecordName("enregistrementM3");
		// Mode "C" here and in M4, unlike the empty mode of the other records.
		record.setAttribute("mode","C");
		record.put("dateEnvoi", null);
		record.put("ipp", null);
		record.put("numSejour", null);
		record.put("nouveauStatut", null);
		record.put("ancienStatut", null);
		messageQualifier = new MessageQualifier();
		messageQualifier.setRecord(record.getIndexedRecord());
		writeRecord("XML",record.getRecordName(),messageQualifier);

		record = DelegateCon.createXMLMappedRecord();
		record.setRecordName("enregistrementM4");
		record.setAttribute("mode","C");
		record.put("dateEnvoi", null);
		record.put("nouvelIpp", null);
		record.put("numSejour", null);
		record.put("ancienIpp", null);
		messageQualifier = new MessageQualifier();
		messageQualifier.setRecord(record.getIndexedRecord());
		writeRecord("XML",record.getRecordName(),messageQualifier);

		record = DelegateCon.createXMLMappedRecord();
		record.setRecordName("enregistrementM6");
		record.setAttribute("mode","");
		record.put("dateEnvoi", null);
		record.put("ipp", null);
		record.put("numSejour", null);
		record.put("dateEntree", null);
		record.put("uf", null);
		record.put("ufHebergement", null);
		record.put("ufOrigine", null);
		record.put("codePMSI", null);
		messageQualifier = new MessageQualifier();
		messageQualifier.setRecord(record.getIndexedRecord());
		writeRecord("XML",record.getRecordName(),messageQualifier);
		
		record = DelegateCon.createXMLMappedRecord();
		record.setRecordName("enregistrementM7");
		record.setAttribute("mode","");
		record.put("dateEnvoi", null);
		record.put("ipp", null);
		record.put("numSejour", null);
		record.put("dateMouvement", null);
		record.put("ufMouvement", null);
		record.put("ufHebergement", null);
		messageQualifier = new MessageQualifier();
		messageQualifier.setRecord(record.getIndexedRecord());
		writeRecord("XML",record.getRecordName(),messageQualifier);
		
		record = DelegateCon.createXMLMappedRecord();
		record.setRecordName("enregistrementM8");
		record.setAttribute("mode","");
		record.put("dateEnvoi", null);
		record.put("ipp", null);
		record.put("numSejour", null);
		record.put("dateSortie", null);
		record.put("ufPresence", null);
		record.put("ufHebergement", null);
		record.put("ufDestination", null);
		record.put("codePMSI", null);
		messageQualifier = new MessageQualifier();
		messageQualifier.setRecord(record.getIndexedRecord());
		writeRecord("XML",record.getRecordName(),messageQualifier);
		
		record = DelegateCon.createXMLMappedRecord();
		record.setRecordName("enregistrementM9");
		record.setAttribute("mode","");
		record.put("dateEnvoi", null);
		record.put("ipp", null);
		record.put("numSejour", null);
		record.put("dateSortie", null);
		record.put("ufPresence", null);
		record.put("ufHebergement", null);
		messageQualifier = new MessageQualifier();
		messageQualifier.setRecord(record.getIndexedRecord());
		writeRecord("XML",record.getRecordName(),messageQualifier);	
	}

	/**
	 * A failed put is printed and skipped, so the remaining records are still written. The success
	 * line prints only after put returns.
	 */
	void writeRecord(String key,String name,Object obj)
	{
		try
		{
			mgr.put(key,name,obj);
			System.out.println("record '"+name+"' in key '"+key+"' created");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
