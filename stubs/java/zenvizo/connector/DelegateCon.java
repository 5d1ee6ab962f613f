// Stand-in for zenvizo.connector.DelegateCon, the connector's record factory (not available).
package zenvizo.connector;

public class DelegateCon {
    public static MessageIndexedRecord createMessageIndexedRecord() {
        return new MessageIndexedRecord();
    }

    public static XMLMappedRecord createXMLMappedRecord() {
        return new XMLMappedRecord();
    }

    public static XMLNode createXMLNode(String name) {
        return new XMLNode(name);
    }
}
