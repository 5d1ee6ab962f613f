// Stand-in for zenvizo.connector.MessageMetaData, the layout of a message record in the connector
// model (not available): separators, extractor/formatter classes and the field descriptions.
package zenvizo.connector;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import zenvizo.server.deploy.ConfigProperty;

public class MessageMetaData implements Serializable {
    private int type;
    private String[] separator;
    private String extractor;
    private String formatter;
    private String validator;
    private String key;
    private boolean recognizeFields;
    private String escape;
    private String repetitor;
    private ConfigProperty[] configProperty;
    private ArrayList fields = new ArrayList();

    public void setType(int type) {
        this.type = type;
    }

    public void setSeparator(String separator) {
        this.separator = new String[] { separator };
    }

    public void setSeparator(String[] separator) {
        this.separator = separator;
    }

    public void setExtractor(String extractor) {
        this.extractor = extractor;
    }

    public void setFormatter(String formatter) {
        this.formatter = formatter;
    }

    public void setValidator(String validator) {
        this.validator = validator;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setRecognizeFields(boolean recognizeFields) {
        this.recognizeFields = recognizeFields;
    }

    public void setEscape(String escape) {
        this.escape = escape;
    }

    public void setRepetitor(String repetitor) {
        this.repetitor = repetitor;
    }

    public void setConfigProperty(ConfigProperty[] configProperty) {
        this.configProperty = configProperty;
    }

    public void add(FieldDescription field) {
        fields.add(field);
    }

    /** Name of field i. */
    public String getName(int i) {
        return ((FieldDescription) fields.get(i)).getName();
    }

    /** The field description of field i. */
    FieldDescription getField(int i) {
        return (FieldDescription) fields.get(i);
    }

    public String toString() {
        return "type=" + type + " separator=" + (separator == null ? null : Arrays.asList(separator))
                + " extractor=" + extractor + " formatter=" + formatter + " validator=" + validator + " key=" + key
                + " recognizeFields=" + recognizeFields + " escape=" + escape + " repetitor=" + repetitor
                + (configProperty != null ? " config=" + Arrays.asList(configProperty) : "");
    }
}
