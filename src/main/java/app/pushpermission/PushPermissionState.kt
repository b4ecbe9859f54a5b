/*
 * States of the permission screen; Initial means no content has been shown yet.
 */
package app.pushpermission

sealed class PushPermissionState {
    class Initial : PushPermissionState()
    class Request : PushPermissionState()
    class Disabled : PushPermissionState()
    class Activated : PushPermissionState()
}
