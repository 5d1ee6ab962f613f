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

	/** Uses ht itself (not a copy) as the store, so its owner sees every change. */
	public void setVolatileData(Hashtable ht) {
		data = ht;
	}

	public Object getVolatileProperty(String key) {
		return data.get(key);
	}

	/** Stores value under key (null removes it) and tells the listeners. */
	public void setVolatileProperty(String key, Object value) {
		Object old = data.get(key);
		if (value == null)
			data.remove(key);
		else
			data.put(key, value);
		support.firePropertyChange(key, old, value);
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		support.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		support.removePropertyChangeListener(l);
	}
}
