// Stand-in for zenvizo.server.deploy.ConfigProperty, a name/type/value property of the server's
// deployment model (not available).
package zenvizo.server.deploy;

import java.io.Serializable;

public class ConfigProperty implements Serializable {
    private String name;
    private String type;
    private String value;

    public void setConfigPropertyName(String name) {
        this.name = name;
    }

    public void setConfigPropertyType(String type) {
        this.type = type;
    }

    public void setConfigPropertyValue(String value) {
        this.value = value;
    }

    public String toString() {
        return name + "(" + type + ")=" + value;
    }
}
