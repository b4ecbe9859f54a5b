// Stand-in for the vendor SDK's member tag type (the SDK is not available here). The tree uses it
// only as a type (Member's tag set).
package com.selrira.wrapper.events;

public enum TagType {
}
