// Stand-in for the XML metadata of zenvizo.connector.XMLMappedRecord (connector model, not
// available): how the record is written as XML.
package zenvizo.connector;

import java.io.Serializable;

public class XMLMetaData implements Serializable {
    private boolean xmlHeader = true;
    private boolean generateAll;
    private int indent;

    public void setXmlHeader(boolean xmlHeader) {
        this.xmlHeader = xmlHeader;
    }

    public void setGenerateAll(boolean generateAll) {
        this.generateAll = generateAll;
    }

    public void setIndent(int indent) {
        this.indent = indent;
    }

    public String toString() {
        return "xmlHeader=" + xmlHeader + " generateAll=" + generateAll + " indent=" + indent;
    }
}
