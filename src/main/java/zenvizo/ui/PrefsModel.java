package zenvizo.ui;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Hashtable;

/**
 * The data of a form or wizard: named values in a Hashtable, with a change event to the
 * listeners on every set.
 */
public class PrefsModel {
	private Hashtable data = new Hashtable();
	private PropertyChangeSupport support = new PropertyChangeSupport(this);
	private String firing;

	/** Uses ht itself (not a copy) as the store, so its owner sees every change. */
	public void setVolatileData(Hashtable ht) {
		data = ht;
	}

	public Object getVolatileProperty(String key) {
		return data.get(key);
	}

	/**
	 * Stores value under key (null removes it) and tells the listeners, except when a listener,
	 * while it is told of key, writes key back (a field that shows the value echoing it).
	 */
	public void setVolatileProperty(String key, Object value) {
		Object old = data.get(key);
		if (value == null)
			data.remove(key);
		else
			data.put(key, value);
		if (key.equals(firing))
			return;
		String outer = firing;
		firing = key;
		try {
			support.firePropertyChange(key, old, value);
		} finally {
			firing = outer;
		}
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		support.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		support.removePropertyChangeListener(l);
	}
}
