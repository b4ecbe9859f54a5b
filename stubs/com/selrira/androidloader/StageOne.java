// Stand-in for the vendor SDK's first loader stage (the SDK is not available here); the tree reads
// only its context.
package com.selrira.androidloader;

import android.content.Context;

public interface StageOne {

    Context getContext();
}
