// Stand-in for zenvizo.connector.FieldDescription, a field of the connector's record model (not
// available): its name, its Java type and, for a nested record, where that record is stored.
package zenvizo.connector;

import java.io.Serializable;
import java.util.Arrays;

import zenvizo.server.deploy.ConfigProperty;

public class FieldDescription implements Serializable {
    private String name;
    private String type;
    private String recordKey;
    private String recordName;
    private ConfigProperty[] configProperties;

    public FieldDescription(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setRecordKey(String recordKey) {
        this.recordKey = recordKey;
    }

    public void setRecordName(String recordName) {
        this.recordName = recordName;
    }

    public void setConfigProperties(ConfigProperty[] configProperties) {
        this.configProperties = configProperties;
    }

    public String toString() {
        return name + " " + type + (recordName != null ? " -> " + recordKey + "/" + recordName : "")
                + (configProperties != null ? " " + Arrays.asList(configProperties) : "");
    }
}
