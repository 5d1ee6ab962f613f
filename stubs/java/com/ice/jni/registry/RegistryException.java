// Stand-in for com.ice.jni.registry.RegistryException of the ICE JNI Registry library: the error
// of a missing key or value in the file-kept registry.
package com.ice.jni.registry;

/**
 * A registry error, e.g. a missing key or value.
 */
public class RegistryException extends Exception {

	public RegistryException(String message) {
		super(message);
	}
}
