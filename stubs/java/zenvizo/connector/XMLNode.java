// Stand-in for zenvizo.connector.XMLNode (connector model, not available): a nested element of an
// XML record; its attributes _javaType, _recordKey and _recordName point at a stored record.
package zenvizo.connector;

import java.io.Serializable;
import java.util.Properties;

public class XMLNode implements Serializable {
    Properties attributes;

    public void setAttributes(Properties attributes) {
        this.attributes = attributes;
    }
}
