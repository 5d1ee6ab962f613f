package zenvizo.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashSet;
import java.util.Hashtable;

/**
 * The data of a form or wizard: named values in a Hashtable, with a change event to the
 * listeners on every set.
 */
public class PrefsModel {
	private Hashtable data = new Hashtable();
	private PropertyChangeSupport support = new PropertyChangeSupport(this);
	private HashSet telling = new HashSet();

	/** Uses ht itself (not a copy) as the store, so its owner sees every change. */
	public void setVolatileData(Hashtable ht) {
		data = ht;
	}

	public Object getVolatileProperty(String key) {
		return data.get(key);
	}

	/**
	 * Stores value under key (null removes it) and tells the listeners of a change. A listener is
	 * not told of what is written while it is being told: a field that it sets writes the value
	 * back, or other keys, from inside the field's own document event.
	 */
	public void setVolatileProperty(String key, Object value) {
		Object old = data.get(key);
		if (value == null)
			data.remove(key);
		else
			data.put(key, value);
		if (old != null && old.equals(value))
			return;
		PropertyChangeListener[] l = support.getPropertyChangeListeners();
		for (int i = 0; i < l.length; i++) {
			if (!telling.add(l[i]))
				continue;
			try {
				l[i].propertyChange(new PropertyChangeEvent(this, key, old, value));
			} finally {
				telling.remove(l[i]);
			}
		}
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		support.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		support.removePropertyChangeListener(l);
	}
}
