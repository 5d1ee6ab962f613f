// Stand-in for com.ice.jni.registry.RegStringValue of the ICE JNI Registry library: a string
// (REG_SZ) value of the file-kept registry (no native library).
package com.ice.jni.registry;

/**
 * A string value.
 */
public class RegStringValue extends RegistryValue {

	final String data;

	RegStringValue(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}
