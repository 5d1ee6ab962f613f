package zenvizo.util;

import java.util.LinkedHashMap;

/**
 * A map whose keys and values come back in the order they were first put.
 */
public class ListedMap extends LinkedHashMap<Object, Object> {
}
