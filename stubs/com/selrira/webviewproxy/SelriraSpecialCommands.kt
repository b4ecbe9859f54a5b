// Stand-in for the vendor web view proxy's special commands (the vendor SDK is not available here).
// The tree uses it only as a type in TWVCallBack.
package com.selrira.webviewproxy

enum class SelriraSpecialCommands
