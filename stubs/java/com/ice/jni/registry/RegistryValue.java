// Stand-in for com.ice.jni.registry.RegistryValue of the ICE JNI Registry library: a value of a
// key of the file-kept registry (no native library).
package com.ice.jni.registry;

/**
 * A value of a registry key; RegStringValue is the string kind.
 */
public abstract class RegistryValue {
}
