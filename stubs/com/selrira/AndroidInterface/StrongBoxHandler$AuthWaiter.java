// Stand-in for the vendor SDK's StrongBoxHandler$AuthWaiter (the SDK is not available here). It is a
// top-level class with this literal name, like the tree's StrongBoxHandler$AuthWaiter$BiometricAuthCallback;
// it holds only the fields that callback uses.
package com.selrira.AndroidInterface;

import app.biometric.BiometricDialogFragment;

import java.util.concurrent.CountDownLatch;

class StrongBoxHandler$AuthWaiter {
    BiometricDialogFragment dialog;
    CountDownLatch latch;
    int[] resultCode;
}
