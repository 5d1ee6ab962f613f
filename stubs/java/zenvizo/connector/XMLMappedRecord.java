// Stand-in for zenvizo.connector.XMLMappedRecord (connector model, not available): an XML element
// as an ordered map of child elements, with attributes; getIndexedRecord gives its stored form.
package zenvizo.connector;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class XMLMappedRecord extends LinkedHashMap {
    private String recordName;
    private LinkedHashMap attributes = new LinkedHashMap();
    private XMLMetaData metaData = new XMLMetaData();

    public void setRecordName(String recordName) {
        this.recordName = recordName;
    }

    public String getRecordName() {
        return recordName;
    }

    public XMLMetaData getMetaData() {
        return metaData;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    /**
     * One field per child element in order: a plain element is a String field with its value, an
     * XMLNode is a nested record field of the node's _javaType, stored under _recordKey/_recordName.
     */
    public XMLIndexedRecord getIndexedRecord() {
        XMLIndexedRecord rec = new XMLIndexedRecord();
        rec.setRecordName(recordName);
        rec.attributes.putAll(attributes);
        rec.xmlMetaData = metaData;
        for (Iterator it = entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            if (e.getValue() instanceof XMLNode) {
                XMLNode node = (XMLNode) e.getValue();
                FieldDescription fd = new FieldDescription((String) e.getKey(), node.attributes.getProperty("_javaType"));
                fd.setRecordKey(node.attributes.getProperty("_recordKey"));
                fd.setRecordName(node.attributes.getProperty("_recordName"));
                rec.getMetaData().add(fd);
                rec.add(null);
            } else {
                rec.getMetaData().add(new FieldDescription((String) e.getKey(), String.class.getName()));
                rec.add(e.getValue());
            }
        }
        return rec;
    }
}
