// Stand-in for zenvizo.convert.MessageUtility, the server's message conversion helper (not
// available): extract fills an XML record from an XML document.
package zenvizo.convert;

import java.io.StringReader;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import zenvizo.connector.DelegateCon;
import zenvizo.connector.XMLMappedRecord;
import zenvizo.connector.XMLNode;

public class MessageUtility {
    /**
     * Puts each child element of the document's root into the record, in order: a text-only element
     * with its text (null when empty), an element with children as an XMLNode with its attributes.
     * The root's attributes become the record's attributes.
     */
    public static void extract(String xml, XMLMappedRecord record) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getDocumentElement();
        NamedNodeMap attrs = root.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++)
            record.setAttribute(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() != Node.ELEMENT_NODE)
                continue;
            Element e = (Element) n;
            if (e.getElementsByTagName("*").getLength() > 0) {
                XMLNode node = DelegateCon.createXMLNode(e.getTagName());
                Properties p = new Properties();
                for (int i = 0; i < e.getAttributes().getLength(); i++)
                    p.put(e.getAttributes().item(i).getNodeName(), e.getAttributes().item(i).getNodeValue());
                node.setAttributes(p);
                record.put(e.getTagName(), node);
            } else {
                String text = e.getTextContent();
                record.put(e.getTagName(), text.length() == 0 ? null : text);
            }
        }
    }
}
