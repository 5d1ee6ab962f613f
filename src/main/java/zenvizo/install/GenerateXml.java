/*
 * Connects to a data engine like the other install tools and stores two record layouts under the
 * key "DEMO_XML". The "patient" layout gets its fields by extracting the string form of a new
 * Patient, and its qualifier carries two formula conditions. The "mouvement" layout has five null
 * fields and an enabled qualifier with no formula. "-v" prints a line after each insert, and "-?"
 * prints usage and returns before connecting.
 */
package zenvizo.install;

import zenvizo.connector.DelegateCon;
import zenvizo.connector.XMLMappedRecord;
import zenvizo.connector.data.MessageQualifier;
import zenvizo.convert.MessageUtility;
import zenvizo.server.system.data.DataEngineManager;
import zenvizo.tnserver.Patient;
import zenvizo.tools.DataEngineAdmin;

public class GenerateXml
{
	DataEngineAdmin adm;
	DataEngineManager mgr;
	String javaStringType = "java.lang.String";
	String messageIndexedRecordType = "zenvizo.connector.MessageIndexedRecord";
	/**
	 * Set by the "-v" flag; controls the two "Insert record" messages.
	 */
	boolean verbose;

	public static void main(String[] args) throws Exception
	{
		GenerateXml generator = new GenerateXml();
		generator.process(args);
	}
	
	public void process(String[] args) throws Exception
	{
		DataEngineAdmin adm = new DataEngineAdmin();
		adm.setUser("admin");
 		adm.setPassword("admin");
		adm.setUrl("jbrmi://localhost:1099");
		
		// Flags taking a value consume the next argument, and a flag in last position is ignored.
		// "-?" returns at once, so no engine is created and nothing is written.
		for(int i=0;i<args.length;i++)
		{			
			if("-u".equals(args[i]) && i<args.length-1) adm.setUser(args[++i]);
			else if("-p".equals(args[i]) && i<args.length-1) adm.setPassword(args[++i]);
			else if("-dir".equals(args[i]) && i<args.length-1) adm.setRepository(args[++i]);
			else if("-jdbc".equals(args[i]) && i<args.length-1) adm.setJdbcDriver(args[++i]);
			else if("-url".equals(args[i]) && i<args.length-1) adm.setUrl(args[++i]);
			else if("-s".equals(args[i]) && i<args.length-1) adm.setService(args[++i]);
			else if("-key".equals(args[i]) && i<args.length-1) adm.setKey(args[++i]);
			else if("-v".equals(args[i])) verbose=true;
			else if("-?".equals(args[i]))
			{
				System.err.println("usage: GenerateXml [-url Url][-u user][-p password]");
				return;
			}
		}
		
		DataEngineManager mgr = adm.create();
		
		Patient patient = new Patient();
		
		XMLMappedRecord xmr = DelegateCon.createXMLMappedRecord();
		// Output settings for this record: no XML header, generate all elements, two-space
		// indentation.
		xmr.getMetaData().setXmlHeader(false);
		xmr.getMetaData().setGenerateAll(true);
		xmr.getMetaData().setIndent(2);
		xmr.setRecordName("patient");
		try
		{
			// Any exception from extract is discarded, so the record is stored with whatever
			// fields it holds at that point, possibly none.
			MessageUtility.extract(patient.toString(),xmr);
		}
		catch(Exception e){}
		MessageQualifier messageQualifier = new MessageQualifier();
		messageQualifier.setEnable(true);
		// Two conditions are attached to the patient qualifier as given; how they are evaluated
		// and combined is up to MessageQualifier.
		String formula[] = new String[] {"isXml!=0", "contains(\"<patient>\")!=0"};

		messageQualifier.setFormula( formula );
		messageQualifier.setRecord(xmr.getIndexedRecord());
		mgr.put("DEMO_XML", xmr.getRecordName(), messageQualifier);
		if (verbose)
		{
			System.out.println("Insert record " + xmr.getRecordName() + " in key DEMO_XML");
		}

	    // write an XML format
		XMLMappedRecord xr = DelegateCon.createXMLMappedRecord();
		xr.setRecordName("mouvement");
		xr.put("id", null);
		xr.put("operation", null);
		xr.put("ipp", null);
		xr.put("unit", null);
		xr.put("bed", null);

		// A new qualifier is used for the second record, so the patient formula does not carry
		// over to "mouvement".
		messageQualifier = new MessageQualifier();
		messageQualifier.setEnable(true);
		messageQualifier.setRecord(xr.getIndexedRecord());
		
		mgr.put("DEMO_XML", xr.getRecordName(), messageQualifier);
		if (verbose)
		{
			System.out.println("Insert record " + xr.getRecordName() + " in key DEMO_XML");
		}
	}
	
	
}
