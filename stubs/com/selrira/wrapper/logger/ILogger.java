// Stand-in for the vendor SDK's log callback interface (the SDK is not available here). The tree
// uses no member of it.
package com.selrira.wrapper.logger;

public interface ILogger {
}
