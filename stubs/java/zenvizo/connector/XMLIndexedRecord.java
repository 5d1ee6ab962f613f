// Stand-in for zenvizo.connector.XMLIndexedRecord (connector model, not available): the indexed
// form of an XML record, its elements as described fields plus the element's attributes.
package zenvizo.connector;

import java.util.LinkedHashMap;

public class XMLIndexedRecord extends MessageIndexedRecord {
    LinkedHashMap attributes = new LinkedHashMap();
    XMLMetaData xmlMetaData;

    public String toString() {
        return super.toString() + "\n  attributes " + attributes + " " + xmlMetaData;
    }
}
