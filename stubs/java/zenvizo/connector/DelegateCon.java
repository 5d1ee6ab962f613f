// Stand-in for zenvizo.connector.DelegateCon, the connector's record factory (not available).
package zenvizo.connector;

public class DelegateCon {
    public static MessageIndexedRecord createMessageIndexedRecord() {
        return new MessageIndexedRecord();
    }

    public static XMLMappedRecord createXMLMappedRecord() {
        return new XMLMappedRecord();
    }

    /** name, the element's name, is not kept: the record holds the node under that name. */
    public static XMLNode createXMLNode(String name) {
        return new XMLNode();
    }
}
