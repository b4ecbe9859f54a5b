package com.selrira.androidloader;

import android.content.Context;
import android.os.Debug;

import com.selrira.androidloader.helper.ManifestHelper;
import com.selrira.androidloader.helper.PublicLogs;

import io.sentry.android.core.SentryAndroidOptions;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Holds the single IAndroidLibLoader and a set of static dispatchers. Any path that reaches get()
 * terminates the process with status -1 while a debugger is connected.
 */
public class AndroidLibLoaderFactory {

    /**
     * Set once by the static initializer and not final. Code in this package can replace it, and
     * get() hands out whatever it holds at that moment.
     */
    static IAndroidLibLoader mLoader = null;

    public AndroidLibLoaderFactory() {
        // Constructing an instance only performs the debugger check. The instance holds no state,
        // and all useful members are static.
        if (Debug.isDebuggerConnected()) {
            System.exit(-1);
        }
    }

    static {
        // This check runs before mLoader is assigned. If a debugger is attached when the class
        // initializes, the process ends and no loader is ever built.
        if (Debug.isDebuggerConnected()) {
            System.exit(-1);
        }
        mLoader = new AndroidLibLoader();
    }

    static public IAndroidLibLoader get() {
        // The debugger check is repeated on every call, so attaching after class initialization
        // still ends the process the next time a loader is requested.
        if (Debug.isDebuggerConnected()) {
            System.exit(-1);
        }

        return mLoader;
    }

    // Each dispatcher below runs the operation selected by op on args and
    // returns its result (boxed), or null for void operations and unknown op codes.

    public static Object sortList(Object[] args, int op) {
        if (29 == op) {
          // A null comparator means natural ordering. The sort is stable and works on a fixed-size
          // list from Arrays.asList because it only sets elements.
          Collections.sort((List) args[0], (Comparator) args[1]);
        }
        return null;
      }

    public static Object exitWithCode(Object[] args, int op) {
        if (124 == op) {
          // (int) on an Object casts to Integer and then unboxes, so a null argument throws
          // NullPointerException and a non-Integer throws ClassCastException. The process ends
          // before returning.
          System.exit((int) args[0]);
        }
        return null;
      }

    public static Object floatToString(Object[] args, int op) {
        int state = 0;
        // Every state assigned below is also a case, so each pass either returns or exits. A state
        // with no matching case would spin forever.
        while (true) {
          switch (state) {
            case 2:
              System.exit((int) args[0]);
              // Unreachable in practice because System.exit does not return normally. It is still
              // needed so the case does not fall through.
              return null;
            case 0:
              if (178 == op) {
                // Float.toString gives the shortest distinct form, for example 1.0f gives "1.0"
                // and 1e10f gives "1.0E10".
                return ((Float) args[0]).toString();
              }
              if (177 == op) {
                state = 2;
                break;
              }
              if (176 == op) {
                return ((Integer) args[0]).intValue();
              }
              if (175 == op) {
                return ((Boolean) args[0]).booleanValue();
              }
              return null;
          }
        }
      }

    public static Object logDebugMessage(Object[] args, int op) {
        int state = 0;
        while (true) {
          switch (state) {
            case 3:
              return ((StringBuilder) args[0]).toString();
            case 0:
              if (144 == op) {
                return ManifestHelper.getMetaData((Context) args[0], (String) args[1]);
              }
              if (143 == op) {
                return ((Boolean) args[0]).booleanValue();
              }
              if (142 == op) {
                return ((Boolean) args[0]).booleanValue();
              }
              if (141 == op) {
                return ((StageOne) args[0]).getContext();
              }
              if (140 == op) {
                state = 3;
                break;
              }
              if (139 == op) {
                PublicLogs.dlog((String) args[0]);
                return null;
              }
              if (138 == op) {
                return ((StringBuilder) args[0]).toString();
              }
              if (137 == op) {
                PublicLogs.dlog((String) args[0]);
                return null;
              }
              return null;
          }
        }
      }

    public static Object unboxFlag(Object[] args, int op) {
        if (111 == op) {
          return ((Boolean) args[0]).booleanValue();
        }
        return null;
      }

    public static Object unboxBooleanValue(Object[] args, int op) {
        if (131 == op) {
          return ((Boolean) args[0]).booleanValue();
        }
        return null;
      }

    public static Object resolveIntOrProcessorCount(Object[] args, int op) {
        int state = 0;
        while (true) {
          switch (state) {
            case 4:
              return ((Integer) args[0]).intValue();
            case 0:
              if (63 == op) {
                return ((Integer) args[0]).intValue();
              }
              if (62 == op) {
                return ((Runtime) args[0]).availableProcessors();
              }
              if (61 == op) {
                return ((StringBuilder) args[0]).toString();
              }
              if (60 == op) {
                return ((StringBuilder) args[0]).toString();
              }
              if (59 == op) {
                return ((StringBuilder) args[0]).toString();
              }
              if (58 == op) {
                return ((StringBuilder) args[0]).toString();
              }
              if (57 == op) {
                NativeInterface.log((int) args[0], (String) args[1]);
                return null;
              }
              if (56 == op) {
                state = 4;
                break;
              }
              if (55 == op) {
                return ((Boolean) args[0]).booleanValue();
              }
              if (54 == op) {
                return Debug.isDebuggerConnected();
              }
              if (53 == op) {
                System.exit((int) args[0]);
                return null;
              }
              if (52 == op) {
                return ((Integer) args[0]).intValue();
              }
              return null;
          }
        }
      }

    public static Object getRuntimeInstance(Object[] args, int op) {
        if (64 == op) {
          return Runtime.getRuntime();
        }
        return null;
      }

    public static Object readMetaDataString(Object[] args, int op) {
        if (71 == op) {
          return ManifestHelper.getMetaData((Context) args[0], (String) args[1]);
        }
        if (70 == op) {
          NativeInterface.log((int) args[0], (String) args[1]);
          return null;
        }
        if (69 == op) {
          return ((Integer) args[0]).intValue();
        }
        if (68 == op) {
          return ((StringBuilder) args[0]).toString();
        }
        if (67 == op) {
          return ManifestHelper.getMetaData((Context) args[0], (String) args[1]);
        }
        if (66 == op) {
          return ((StringBuilder) args[0]).toString();
        }
        if (65 == op) {
          return ((StringBuilder) args[0]).toString();
        }
        return null;
      }

    public static Object lookupClassOrMethod(Object[] args, int op) {
        try {
          int state = 0;
          while (true) {
            switch (state) {
              case 3:
                // Loads and initializes the named class, so its static initializers run here. The
                // lookup uses the class loader of this class.
                return Class.forName((String) args[0]);
              case 0:
                if (80 == op) {
                  return ((Integer) args[0]).intValue();
                }
                if (79 == op) {
                  NativeInterface.log((int) args[0], (String) args[1]);
                  return null;
                }
                if (78 == op) {
                  return ((Integer) args[0]).intValue();
                }
                if (77 == op) {
                  state = 3;
                  break;
                }
                if (76 == op) {
                  // getDeclaredMethod finds methods of any access level but only those declared on
                  // that exact class, not inherited ones. A null or empty parameter array matches
                  // a no-argument method.
                  return ((Class<?>) args[0]).getDeclaredMethod((String) args[1], (Class<?>[]) args[2]);
                }
                if (75 == op) {
                  return ((StageOne) args[0]).getContext();
                }
                return null;
            }
          }
        } catch (Throwable thrown) {
          // Rethrows ClassNotFoundException, NoSuchMethodException and anything else exactly as
          // raised, without wrapping. The throw keyword only satisfies the compiler, because
          // sneakyThrow never returns.
          throw sneakyThrow(thrown);
        }
      }

    public static Object unboxIntValue(Object[] args, int op) {
        if (187 == op) {
          return ((Integer) args[0]).intValue();
        }
        return null;
      }

    public static Object logErrorWithThrowable(Object[] args, int op) {
        int state = 0;
        while (true) {
          switch (state) {
            case 2:
              System.exit((int) args[0]);
              return null;
            case 0:
              if (28 == op) {
                PublicLogs.dloge((String) args[0], (Throwable) args[1]);
                return null;
              }
              if (27 == op) {
                return ((Boolean) args[0]).booleanValue();
              }
              if (26 == op) {
                return Debug.isDebuggerConnected();
              }
              if (25 == op) {
                state = 2;
                break;
              }
              return null;
          }
        }
      }

    public static Object canWriteFile(Object[] args, int op) {
        if (94 == op) {
          return ((Boolean) args[0]).booleanValue();
        }
        if (93 == op) {
          return ((File) args[0]).canWrite();
        }
        return null;
      }

    public static Object checkFileExists(Object[] args, int op) {
        if (36 == op) {
          return ((Integer) args[0]).intValue();
        }
        if (35 == op) {
          return ((Boolean) args[0]).booleanValue();
        }
        if (34 == op) {
          return ((File) args[0]).exists();
        }
        return null;
      }

    public static Object invokeMethod(Object[] args, int op) {
        try {
          if (74 == op) {
            // A static method takes null as the target. A null args[2] is accepted for a method
            // with no parameters.
            return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
          }
          return null;
        } catch (Throwable thrown) {
          // Exceptions thrown inside the invoked method arrive wrapped in
          // InvocationTargetException, and they are rethrown still wrapped. IllegalAccessException
          // and IllegalArgumentException pass through the same way.
          throw sneakyThrow(thrown);
        }
      }

    public static Object listDirectoryFiles(Object[] args, int op) {
        if (33 == op) {
          return ((Boolean) args[0]).booleanValue();
        }
        if (32 == op) {
          return ((File) args[0]).isDirectory();
        }
        if (31 == op) {
          // Returns null, not an empty array, when the path is not a directory or cannot be read.
          // The order of entries is not guaranteed.
          return ((File) args[0]).listFiles();
        }
        if (30 == op) {
          // A null array throws NullPointerException. The list is fixed-size and backed by the
          // array, so it can be sorted in place but not grown or shrunk.
          return Arrays.asList((Object[]) args[0]);
        }
        return null;
      }

    public static Object getAbsolutePathOf(Object[] args, int op) {
        if (116 == op) {
          PublicLogs.dloge((String) args[0]);
          return null;
        }
        if (115 == op) {
          return ((Context) args[0]).getFilesDir();
        }
        if (114 == op) {
          PublicLogs.loge((String) args[0]);
          return null;
        }
        if (113 == op) {
          return ((File) args[0]).getAbsolutePath();
        }
        return null;
      }

    public static Object getSystemServiceOrExit(Object[] args, int op) {
        int state = 0;
        while (true) {
          switch (state) {
            case 4:
              return ((Boolean) args[0]).booleanValue();
            case 3:
              return Debug.isDebuggerConnected();
            case 0:
              if (51 == op) {
                return ManifestHelper.getMetaData((Context) args[0], (String) args[1]);
              }
              if (50 == op) {
                return ((StageOne) args[0]).getContext();
              }
              if (49 == op) {
                // Returns null for a service name the platform does not know.
                return ((Context) args[0]).getSystemService((String) args[1]);
              }
              if (48 == op) {
                return ((Boolean) args[0]).booleanValue();
              }
              if (47 == op) {
                state = 3;
                break;
              }
              if (46 == op) {
                System.exit((int) args[0]);
                return null;
              }
              if (45 == op) {
                return ((Integer) args[0]).intValue();
              }
              if (44 == op) {
                state = 4;
                break;
              }
              if (43 == op) {
                return Debug.isDebuggerConnected();
              }
              if (42 == op) {
                System.exit((int) args[0]);
                return null;
              }
              if (41 == op) {
                return ((Integer) args[0]).intValue();
              }
              if (40 == op) {
                return ((File) args[0]).getAbsolutePath();
              }
              if (39 == op) {
                return ((File) args[0]).getName();
              }
              if (38 == op) {
                return ((StringBuilder) args[0]).toString();
              }
              if (37 == op) {
                System.exit((int) args[0]);
                return null;
              }
              return null;
          }
        }
      }

    public static Object setSampleRateOption(Object[] args, int op) {
        int state = 0;
        while (true) {
          switch (state) {
            case 3:
              return Debug.isDebuggerConnected();
            case 2:
              ((SentryAndroidOptions) args[0]).setSampleRate((Double) args[1]);
              return null;
            case 0:
              if (192 == op) {
                // Parses with Double.valueOf, for example "0.25" gives 0.25. Surrounding
                // whitespace is trimmed, a null string throws NullPointerException, and an
                // unparsable one throws NumberFormatException.
                return Double.valueOf((String) args[0]);
              }
              if (191 == op) {
                state = 2;
                break;
              }
              if (190 == op) {
                return ((Boolean) args[0]).booleanValue();
              }
              if (189 == op) {
                state = 3;
                break;
              }
              if (188 == op) {
                // After System.exit the code would fall through to return null, but in practice
                // the process has already ended.
                System.exit((int) args[0]);
              }
              return null;
          }
        }
      }

    public static Object unboxLongValue(Object[] args, int op) {
        int state = 0;
        while (true) {
          switch (state) {
            case 2:
              if (185 == op) {
                // Returns 0L when the file does not exist or an I/O error occurs, so 0 cannot be
                // told apart from a missing file.
                return ((File) args[0]).lastModified();
              }
              if (184 == op) {
                return ((Long) args[0]).longValue();
              }
              if (183 == op) {
                return ((File) args[0]).lastModified();
              }
              return null;
            case 0:
              if (186 == op) {
                return ((Long) args[0]).longValue();
              }
              // Every op other than 186 moves to state 2, so ops 185, 184 and 183 are only reached
              // on the second loop pass. Unknown ops return null there rather than looping again.
              state = 2;
              break;
          }
        }
      }

    public static Object getExceptionMessage(Object[] args, int op) {
        if (73 == op) {
          // getMessage can return null, so callers that build strings from it may see "null".
          return ((Exception) args[0]).getMessage();
        }
        if (72 == op) {
          return ((StringBuilder) args[0]).toString();
        }
        return null;
      }

    public static Object invokeReflectiveMethod(Object[] args, int op) {
        try {
          if (164 == op) {
            // getMethod finds only public methods but includes inherited ones, unlike
            // getDeclaredMethod in lookupClassOrMethod.
            return ((Class<?>) args[0]).getMethod((String) args[1], (Class<?>[]) args[2]);
          }
          if (163 == op) {
            return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
          }
          return null;
        } catch (Throwable thrown) {
          // Checked reflection exceptions from either branch propagate unchanged through
          // sneakyThrow rather than being turned into a return value.
          throw sneakyThrow(thrown);
        }
      }

    public static Object getAbsolutePathOfFile(Object[] args, int op) {
        if (134 == op) {
          return ((File) args[0]).getAbsolutePath();
        }
        return null;
      }

    public static Object readMetaDataOrLog(Object[] args, int op) {
        if (123 == op) {
          return ((Integer) args[0]).intValue();
        }
        if (122 == op) {
          return ((StageOne) args[0]).getContext();
        }
        if (121 == op) {
          return ManifestHelper.getMetaData((Context) args[0], (String) args[1]);
        }
        if (120 == op) {
          return ((Boolean) args[0]).booleanValue();
        }
        if (119 == op) {
          return ((Boolean) args[0]).booleanValue();
        }
        if (118 == op) {
          return ((StageOne) args[0]).getContext();
        }
        if (117 == op) {
          PublicLogs.dloge((String) args[0]);
        }
        return null;
      }

    public static Object prepareDirectory(Object[] args, int op) {
        if (110 == op) {
          // Returns false when the directory already exists as well as on failure, so false alone
          // does not mean the path is missing.
          return ((File) args[0]).mkdirs();
        }
        if (109 == op) {
          return ((Boolean) args[0]).booleanValue();
        }
        if (108 == op) {
          return ((File) args[0]).exists();
        }
        if (107 == op) {
          return ((Boolean) args[0]).booleanValue();
        }
        if (106 == op) {
          // The first flag is the writable state. The second, when true, limits the change to the
          // owner. Returns false if the permission could not be changed.
          return ((File) args[0]).setWritable(((Boolean) args[1]).booleanValue(), ((Boolean) args[2]).booleanValue());
        }
        if (105 == op) {
          return ((Boolean) args[0]).booleanValue();
        }
        if (104 == op) {
          return ((Boolean) args[0]).booleanValue();
        }
        if (103 == op) {
          return ((Boolean) args[0]).booleanValue();
        }
        if (102 == op) {
          return ((File) args[0]).exists();
        }
        if (101 == op) {
          return ((Boolean) args[0]).booleanValue();
        }
        if (100 == op) {
          return ((File) args[0]).canWrite();
        }
        if (99 == op) {
          return ((StringBuilder) args[0]).toString();
        }
        if (98 == op) {
          return ((Boolean) args[0]).booleanValue();
        }
        if (97 == op) {
          return ((File) args[0]).mkdirs();
        }
        if (96 == op) {
          return ((Boolean) args[0]).booleanValue();
        }
        if (95 == op) {
          return ((File) args[0]).exists();
        }
        return null;
      }

    public static Object getStorageDirectory(Object[] args, int op) {
        int state = 0;
        while (true) {
          switch (state) {
            case 5:
              System.exit((int) args[0]);
              return null;
            case 4:
              PublicLogs.loge((String) args[0]);
              return null;
            case 3:
              return ((Context) args[0]).getFilesDir();
            case 0:
              if (92 == op) {
                PublicLogs.loge((String) args[0]);
                return null;
              }
              if (91 == op) {
                return ((File) args[0]).getAbsolutePath();
              }
              if (90 == op) {
                return ((StringBuilder) args[0]).toString();
              }
              if (89 == op) {
                state = 3;
                break;
              }
              if (88 == op) {
                // May return null when shared storage is unavailable. A null type argument selects
                // the root of the app's external files directory.
                return ((Context) args[0]).getExternalFilesDir((String) args[1]);
              }
              if (87 == op) {
                PublicLogs.loge((String) args[0]);
                return null;
              }
              if (86 == op) {
                state = 4;
                break;
              }
              if (85 == op) {
                NativeInterface.log((int) args[0], (String) args[1]);
                return null;
              }
              if (84 == op) {
                return ((Integer) args[0]).intValue();
              }
              if (83 == op) {
                return ((Boolean) args[0]).booleanValue();
              }
              if (82 == op) {
                return Debug.isDebuggerConnected();
              }
              if (81 == op) {
                state = 5;
                break;
              }
              return null;
          }
        }
      }

    public static Object setTracesSampleRateOption(Object[] args, int op) {
        if (168 == op) {
          ((SentryAndroidOptions) args[0]).setTracesSampleRate((Double) args[1]);
        }
        return null;
      }

    public static Object setFileWritable(Object[] args, int op) {
        int state = 0;
        while (true) {
          switch (state) {
            case 3:
              if (126 == op) {
                return ((Boolean) args[0]).booleanValue();
              }
              if (125 == op) {
                return Debug.isDebuggerConnected();
              }
              return null;
            case 0:
              if (130 == op) {
                return ((File) args[0]).setWritable(((Boolean) args[1]).booleanValue(), ((Boolean) args[2]).booleanValue());
              }
              if (129 == op) {
                return ((Boolean) args[0]).booleanValue();
              }
              if (128 == op) {
                return ((Boolean) args[0]).booleanValue();
              }
              if (127 == op) {
                PublicLogs.dloge((String) args[0]);
                return null;
              }
              // Ops 126 and 125 are matched only after falling through to state 3, and any op
              // still unmatched there returns null.
              state = 3;
              break;
          }
        }
      }

    public static Object isFileWritable(Object[] args, int op) {
        int state = 0;
        while (true) {
          switch (state) {
            case 2:
              if (132 == op) {
                return ((File) args[0]).canWrite();
              }
              return null;
            case 0:
              if (133 == op) {
                return ((Boolean) args[0]).booleanValue();
              }
              // Op 132 is reached only through state 2. Every other op except 133 returns null on
              // that pass.
              state = 2;
              break;
          }
        }
      }

    public static Object setAttachStacktraceOption(Object[] args, int op) {
        if (167 == op) {
          ((SentryAndroidOptions) args[0]).setAttachStacktrace((Boolean) args[1]);
          return null;
        }
        if (166 == op) {
          return ((Boolean) args[0]).booleanValue();
        }
        if (165 == op) {
          // A null first argument throws NullPointerException here rather than returning null.
          return args[0].getClass();
        }
        return null;
      }

    public static Object getErrorMessageOrLog(Object[] args, int op) {
        int state = 0;
        while (true) {
          switch (state) {
            case 3:
              return ((Integer) args[0]).intValue();
            case 2:
              return ((StringBuilder) args[0]).toString();
            case 0:
              if (162 == op) {
                return ((Exception) args[0]).getMessage();
              }
              if (161 == op) {
                state = 2;
                break;
              }
              if (160 == op) {
                NativeInterface.log((int) args[0], (String) args[1]);
                return null;
              }
              if (159 == op) {
                state = 3;
                break;
              }
              if (158 == op) {
                System.exit((int) args[0]);
              }
              return null;
          }
        }
      }

    public static Object buildString(Object[] args, int op) {
        if (112 == op) {
          return ((StringBuilder) args[0]).toString();
        }
        return null;
      }

    public static Object compareLongValues(Object[] args, int op) {
        if (182 == op) {
          return ((Integer) args[0]).intValue();
        }
        if (181 == op) {
          // The result is negative, zero or positive, for example compare(5L, 9L) gives -1. Unlike
          // subtracting the values, this cannot overflow, and a null Long throws
          // NullPointerException on unboxing.
          return Long.compare((Long) args[0], (Long) args[1]);
        }
        if (180 == op) {
          return ((Long) args[0]).longValue();
        }
        if (179 == op) {
          return ((Long) args[0]).longValue();
        }
        return null;
      }

    public static Object resolveLoader(Object[] args, int op) {
        if (1 == op) {
          return get();
        }
        // Ops 0 and 1 behave identically. Any other op returns null without touching the loader or
        // checking for a debugger.
        if (op == 0) {
          return get();
        }
        return null;
      }

    public static Object loadLoaderInstance(Object[] args, int op) {
        if (136 == op) {
          // resolveLoader ignores its args, so a zero-length array is enough. Op 0 and op 1 both
          // end in get() and its debugger check.
          return resolveLoader((Object[]) Array.newInstance(Object.class, new int[]{0}), 0);
        }
        if (135 == op) {
          return ((StageOne) args[0]).getContext();
        }
        return null;
      }

    public static Object fetchLoaderInstance(Object[] args, int op) {
        if (146 == op) {
          // Same route as the op 136 branch of loadLoaderInstance but with op 1. Both reach get()
          // and return the same shared instance.
          return resolveLoader((Object[]) Array.newInstance(Object.class, new int[]{0}), 1);
        }
        if (145 == op) {
          return ((StageOne) args[0]).getContext();
        }
        return null;
      }

    public static Object resolveFlagValue(Object[] args, int op) {
        int state = 0;
        while (true) {
          switch (state) {
            case 5:
              return ((Integer) args[0]).intValue();
            case 3:
              return ((Boolean) args[0]).booleanValue();
            case 0:
              if (24 == op) {
                return ((Integer) args[0]).intValue();
              }
              if (23 == op) {
                NativeInterface.log((int) args[0], (String) args[1]);
                return null;
              }
              if (22 == op) {
                return ((Integer) args[0]).intValue();
              }
              if (21 == op) {
                state = 3;
                break;
              }
              if (20 == op) {
                return Debug.isDebuggerConnected();
              }
              if (19 == op) {
                return ((Boolean) args[0]).booleanValue();
              }
              if (18 == op) {
                return Debug.isDebuggerConnected();
              }
              if (17 == op) {
                System.exit((int) args[0]);
                return null;
              }
              if (16 == op) {
                return ((Integer) args[0]).intValue();
              }
              if (15 == op) {
                return ((Boolean) args[0]).booleanValue();
              }
              if (14 == op) {
                return Debug.isDebuggerConnected();
              }
              if (13 == op) {
                System.exit((int) args[0]);
                return null;
              }
              if (12 == op) {
                state = 5;
                break;
              }
              if (11 == op) {
                return ((Boolean) args[0]).booleanValue();
              }
              if (10 == op) {
                return Debug.isDebuggerConnected();
              }
              if (9 == op) {
                System.exit((int) args[0]);
                return null;
              }
              if (8 == op) {
                return ((Integer) args[0]).intValue();
              }
              if (7 == op) {
                return ((Boolean) args[0]).booleanValue();
              }
              return null;
          }
        }
      }

    public static Object exitWithStatus(Object[] args, int op) {
        int state = 0;
        while (true) {
          switch (state) {
            case 3:
              System.exit((int) args[0]);
              return null;
            case 0:
              if (6 == op) {
                return Debug.isDebuggerConnected();
              }
              if (5 == op) {
                System.exit((int) args[0]);
                return null;
              }
              if (4 == op) {
                return ((Integer) args[0]).intValue();
              }
              if (3 == op) {
                state = 3;
                break;
              }
              if (2 == op) {
                return Debug.isDebuggerConnected();
              }
              if (1 == op) {
                state = 3;
                break;
              }
              if (op == 0) {
                return Debug.isDebuggerConnected();
              }
              return null;
          }
        }
      }

    public static Object getPreLoaderInstance(Object[] args, int op) {
        int state = 0;
        while (true) {
          switch (state) {
            case 4:
              return PreLoader.getInstance();
            case 0:
              if (157 == op) {
                return ((Integer) args[0]).intValue();
              }
              if (156 == op) {
                return ((Boolean) args[0]).booleanValue();
              }
              if (155 == op) {
                return Debug.isDebuggerConnected();
              }
              if (154 == op) {
                return ((StageOne) args[0]).getContext();
              }
              if (153 == op) {
                return ((Boolean) args[0]).booleanValue();
              }
              if (152 == op) {
                return Debug.isDebuggerConnected();
              }
              if (151 == op) {
                PublicLogs.dloge((String) args[0]);
                return null;
              }
              if (150 == op) {
                state = 4;
                break;
              }
              if (149 == op) {
                return ((StageOne) args[0]).getContext();
              }
              if (148 == op) {
                return ((File) args[0]).getAbsolutePath();
              }
              if (147 == op) {
                return ((File) args[0]).getAbsolutePath();
              }
              return null;
          }
        }
      }

    public static Object setDsnOption(Object[] args, int op) {
        int state = 0;
        while (true) {
          switch (state) {
            case 3:
              ((SentryAndroidOptions) args[0]).setDsn((String) args[1]);
              return null;
            case 0:
              if (174 == op) {
                return Debug.isDebuggerConnected();
              }
              if (173 == op) {
                System.exit((int) args[0]);
                return null;
              }
              if (172 == op) {
                return ((Integer) args[0]).intValue();
              }
              if (171 == op) {
                state = 3;
                break;
              }
              if (170 == op) {
                return ((Float) args[0]).toString();
              }
              if (169 == op) {
                // Same parse as op 192 of setSampleRateOption: "1" gives 1.0, and a malformed
                // value throws NumberFormatException to the caller.
                return Double.valueOf((String) args[0]);
              }
              return null;
          }
        }
      }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no ClassCastException happens here. Callers get T
        // inferred as RuntimeException, which lets a checked exception leave a method that does
        // not declare it.
        throw (T) thrown;
    }
}
