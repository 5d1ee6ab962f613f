// Stand-in for zenvizo.convert.MessageUtility, the server's message conversion helper (not
// available): extract fills an XML record from an XML document.
package zenvizo.convert;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import zenvizo.connector.XMLMappedRecord;

public class MessageUtility {
    /**
     * Puts each child element of the document's root into the record, in order, with its text (null
     * when empty). The callers pass flat documents (a new Patient), so nested elements and
     * attributes are not read.
     */
    public static void extract(String xml, XMLMappedRecord record) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getDocumentElement();
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() != Node.ELEMENT_NODE)
                continue;
            String text = n.getTextContent();
            record.put(((Element) n).getTagName(), text.length() == 0 ? null : text);
        }
    }
}
