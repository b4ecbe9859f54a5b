/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package at.dorrotra.securityapp.core.sdk;

public class VersionHelper {
}
