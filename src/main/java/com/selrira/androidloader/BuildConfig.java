package com.selrira.androidloader;

import android.content.Context;
import android.os.Debug;

import io.sentry.android.core.SentryAndroidOptions;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.List;

/**
 * Build constants plus dispatch stubs: each stub picks its operation by the
 * given code and forwards packed arguments to AndroidLibLoaderFactory.
 */
public final class BuildConfig {
   public static final String BUILD_TYPE = "release";
   public static final boolean DEBUG = false;
   public static final String LIBRARY_PACKAGE_NAME = "com.selrira.androidloader";

   static {
      // Startup check: when it reports true, -1 is handed to the follow-up call.
      if((Boolean)AndroidLibLoaderFactory.exitWithStatus(new Object[0], 2)) {
         Object[] exitArgs = new Object[1];
         exitArgs[0] = -1;
         AndroidLibLoaderFactory.exitWithStatus(exitArgs, 3);
      }
   }

   public BuildConfig() {
      if((Boolean)AndroidLibLoaderFactory.exitWithStatus(new Object[0], 0)) {
         Object[] exitArgs = new Object[1];
         exitArgs[0] = -1;
         AndroidLibLoaderFactory.exitWithStatus(exitArgs, 1);
      }
   }

   public static Object runBooleanTask(Object[] args, int code) {
      if(105 == code) {
         boolean flag = (Boolean)AndroidLibLoaderFactory.getPreLoaderInstance(new Object[0], 155);
         Object[] callArgs = new Object[1];
         callArgs[0] = flag;
         return (Boolean)AndroidLibLoaderFactory.getPreLoaderInstance(callArgs, 156);
      }

      if(104 == code) {
         Integer value = (Integer)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = value;
         int result = (Integer)AndroidLibLoaderFactory.getPreLoaderInstance(callArgs, 157);
         Object[] nextArgs = new Object[1];
         nextArgs[0] = result;
         AndroidLibLoaderFactory.getErrorMessageOrLog(nextArgs, 158);
      }

      return null;
   }

   public static Object buildText(Object[] args, int code) {
      if(43 == code) {
         StringBuilder builder = (StringBuilder)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = builder;
         return (String)AndroidLibLoaderFactory.readMetaDataString(callArgs, 68);
      }

      if(42 == code) {
         Integer value = (Integer)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = value;
         int result = (Integer)AndroidLibLoaderFactory.readMetaDataString(callArgs, 69);
         String text = (String)args[1];
         Object[] nextArgs = new Object[2];
         nextArgs[1] = text;
         nextArgs[0] = result;
         AndroidLibLoaderFactory.readMetaDataString(nextArgs, 70);
         return null;
      }

      if(41 == code) {
         Context context = (Context)args[0];
         String text = (String)args[1];
         Object[] callArgs = new Object[2];
         callArgs[1] = text;
         callArgs[0] = context;
         return AndroidLibLoaderFactory.readMetaDataString(callArgs, 71);
      }

      return null;
   }

   public static Object charAtIndex(Object[] args, int code) {
      if(14 == code) {
         return ((String)args[0]).charAt((Integer)args[1]);
      }

      return null;
   }

   public static Object fileHelper(Object[] args, int code) {
      if(75 == code) {
         File file = (File)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = file;
         boolean flag = (Boolean)AndroidLibLoaderFactory.prepareDirectory(callArgs, 108);
         Object[] nextArgs = new Object[1];
         nextArgs[0] = flag;
         return (Boolean)AndroidLibLoaderFactory.prepareDirectory(nextArgs, 109);
      }

      if(74 == code) {
         File file = (File)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = file;
         boolean flag = (Boolean)AndroidLibLoaderFactory.prepareDirectory(callArgs, 110);
         Object[] nextArgs = new Object[1];
         nextArgs[0] = flag;
         return (Boolean)AndroidLibLoaderFactory.unboxFlag(nextArgs, 111);
      }

      if(73 == code) {
         Object[] callArgs = new Object[1];
         callArgs[0] = (StringBuilder)args[0];
         return (String)AndroidLibLoaderFactory.buildString(callArgs, 112);
      }

      if(72 == code) {
         Object[] callArgs = new Object[1];
         callArgs[0] = (File)args[0];
         return (String)AndroidLibLoaderFactory.getAbsolutePathOf(callArgs, 113);
      }

      if(71 == code) {
         Object[] callArgs = new Object[1];
         callArgs[0] = (String)args[0];
         AndroidLibLoaderFactory.getAbsolutePathOf(callArgs, 114);
         return null;
      }

      if(70 == code) {
         Object[] callArgs = new Object[1];
         callArgs[0] = (Context)args[0];
         return (File)AndroidLibLoaderFactory.getAbsolutePathOf(callArgs, 115);
      }

      if(69 == code) {
         Object[] callArgs = new Object[1];
         callArgs[0] = (String)args[0];
         AndroidLibLoaderFactory.getAbsolutePathOf(callArgs, 116);
         return null;
      }

      if(68 == code) {
         Object[] callArgs = new Object[1];
         callArgs[0] = (String)args[0];
         AndroidLibLoaderFactory.readMetaDataOrLog(callArgs, 117);
      }

      return null;
   }

   public static Object resolveContext(Object[] args, int code) {
      if(103 == code) {
         boolean flag = (Boolean)AndroidLibLoaderFactory.getPreLoaderInstance(new Object[0], 152);
         Object[] callArgs = new Object[1];
         callArgs[0] = flag;
         return (Boolean)AndroidLibLoaderFactory.getPreLoaderInstance(callArgs, 153);
      }

      if(102 == code) {
         StageOne stage = (StageOne)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = stage;
         return (Context)AndroidLibLoaderFactory.getPreLoaderInstance(callArgs, 154);
      }

      return null;
   }

   public static Object exitOrCheckDebugger(Object[] args, int code) {
      if(39 == code) {
         System.exit((Integer)args[0]);
         return null;
      }

      if(38 == code) {
         return Debug.isDebuggerConnected();
      }

      if(37 == code) {
         return ((StringBuilder)args[0]).toString();
      }

      return null;
   }

   public static Object getContextFile(Object[] args, int code) {
      if(57 != code) {
         return null;
      }

      Context context = (Context)args[0];
      Object[] callArgs = new Object[1];
      callArgs[0] = context;
      return (File)AndroidLibLoaderFactory.getStorageDirectory(callArgs, 89);
   }

   public static Object getLoaderOrPath(Object[] args, int code) {
      if(97 == code) {
         return (IAndroidLibLoader)AndroidLibLoaderFactory.fetchLoaderInstance(new Object[0], 146);
      }

      if(96 == code) {
         Object[] callArgs = new Object[1];
         callArgs[0] = (File)args[0];
         return (String)AndroidLibLoaderFactory.getPreLoaderInstance(callArgs, 147);
      }

      return null;
   }

   public static Object checkFileFlag(Object[] args, int code) {
      if(63 == code) {
         File file = (File)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = file;
         boolean flag = (Boolean)AndroidLibLoaderFactory.canWriteFile(callArgs, 93);
         Object[] nextArgs = new Object[1];
         nextArgs[0] = flag;
         return (Boolean)AndroidLibLoaderFactory.canWriteFile(nextArgs, 94);
      }

      if(62 == code) {
         File file = (File)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = file;
         boolean flag = (Boolean)AndroidLibLoaderFactory.prepareDirectory(callArgs, 95);
         Object[] nextArgs = new Object[1];
         nextArgs[0] = flag;
         return (Boolean)AndroidLibLoaderFactory.prepareDirectory(nextArgs, 96);
      }

      if(61 != code) {
         return null;
      }

      File file = (File)args[0];
      Object[] callArgs = new Object[1];
      callArgs[0] = file;
      boolean flag = (Boolean)AndroidLibLoaderFactory.prepareDirectory(callArgs, 97);
      Object[] nextArgs = new Object[1];
      nextArgs[0] = flag;
      return (Boolean)AndroidLibLoaderFactory.prepareDirectory(nextArgs, 98);
   }

   public static Object handleIntFlag(Object[] args, int code) {
      if(7 == code) {
         Integer value = (Integer)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = value;
         int result = (Integer)AndroidLibLoaderFactory.resolveFlagValue(callArgs, 16);
         Object[] nextArgs = new Object[1];
         nextArgs[0] = result;
         AndroidLibLoaderFactory.resolveFlagValue(nextArgs, 17);
         return null;
      }

      if(6 == code) {
         boolean flag = (Boolean)AndroidLibLoaderFactory.resolveFlagValue(new Object[0], 18);
         Object[] callArgs = new Object[1];
         callArgs[0] = flag;
         return (Boolean)AndroidLibLoaderFactory.resolveFlagValue(callArgs, 19);
      }

      return null;
   }

   public static Object charAtOrLog(Object[] args, int code) {
      if(13 == code) {
         return ((String)args[0]).charAt((Integer)args[1]);
      }

      if(12 == code) {
         return ((String)args[0]).length();
      }

      if(11 == code) {
         NativeInterface.log(((Integer)args[0]).intValue(), (String)args[1]);
      }

      return null;
   }

   public static Object processString(Object[] args, int code) {
      if(54 != code) {
         return null;
      }

      Object[] callArgs = new Object[1];
      callArgs[0] = (String)args[0];
      AndroidLibLoaderFactory.getStorageDirectory(callArgs, 86);
      return null;
   }

   public static Object dispatchIntBool(Object[] args, int code) {
      if(5 == code) {
         Integer value = (Integer)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = value;
         int result = (Integer)AndroidLibLoaderFactory.exitWithStatus(callArgs, 4);
         Object[] nextArgs = new Object[1];
         nextArgs[0] = result;
         AndroidLibLoaderFactory.exitWithStatus(nextArgs, 5);
         return null;
      }

      if(4 == code) {
         boolean flag = (Boolean)AndroidLibLoaderFactory.exitWithStatus(new Object[0], 6);
         Object[] callArgs = new Object[1];
         callArgs[0] = flag;
         return (Boolean)AndroidLibLoaderFactory.resolveFlagValue(callArgs, 7);
      }

      if(3 == code) {
         Integer value = (Integer)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = value;
         int result = (Integer)AndroidLibLoaderFactory.resolveFlagValue(callArgs, 8);
         Object[] nextArgs = new Object[1];
         nextArgs[0] = result;
         AndroidLibLoaderFactory.resolveFlagValue(nextArgs, 9);
         return null;
      }

      if(2 == code) {
         boolean flag = (Boolean)AndroidLibLoaderFactory.resolveFlagValue(new Object[0], 10);
         Object[] callArgs = new Object[1];
         callArgs[0] = flag;
         return (Boolean)AndroidLibLoaderFactory.resolveFlagValue(callArgs, 11);
      }

      if(1 == code) {
         Integer value = (Integer)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = value;
         int result = (Integer)AndroidLibLoaderFactory.resolveFlagValue(callArgs, 12);
         Object[] nextArgs = new Object[1];
         nextArgs[0] = result;
         AndroidLibLoaderFactory.resolveFlagValue(nextArgs, 13);
         return null;
      }

      if(code != 0) {
         return null;
      }

      boolean flag = (Boolean)AndroidLibLoaderFactory.resolveFlagValue(new Object[0], 14);
      Object[] callArgs = new Object[1];
      callArgs[0] = flag;
      return (Boolean)AndroidLibLoaderFactory.resolveFlagValue(callArgs, 15);
   }

   public static Object describeFile(Object[] args, int code) {
      if(21 == code) {
         StringBuilder builder = (StringBuilder)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = builder;
         return (String)AndroidLibLoaderFactory.getSystemServiceOrExit(callArgs, 38);
      }

      if(20 == code) {
         File file = (File)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = file;
         return (String)AndroidLibLoaderFactory.getSystemServiceOrExit(callArgs, 39);
      }

      if(19 != code) {
         return null;
      }

      File file = (File)args[0];
      Object[] callArgs = new Object[1];
      callArgs[0] = file;
      return (String)AndroidLibLoaderFactory.getSystemServiceOrExit(callArgs, 40);
   }

   public static Object listFilesHelper(Object[] args, int code) {
      if(18 == code) {
         Integer value = (Integer)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = value;
         int result = (Integer)AndroidLibLoaderFactory.resolveFlagValue(callArgs, 22);
         String text = (String)args[1];
         Object[] nextArgs = new Object[2];
         nextArgs[1] = text;
         nextArgs[0] = result;
         AndroidLibLoaderFactory.resolveFlagValue(nextArgs, 23);
         return null;
      }

      if(17 == code) {
         Integer value = (Integer)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = value;
         int result = (Integer)AndroidLibLoaderFactory.resolveFlagValue(callArgs, 24);
         Object[] nextArgs = new Object[1];
         nextArgs[0] = result;
         AndroidLibLoaderFactory.logErrorWithThrowable(nextArgs, 25);
         return null;
      }

      if(16 == code) {
         boolean flag = (Boolean)AndroidLibLoaderFactory.logErrorWithThrowable(new Object[0], 26);
         Object[] callArgs = new Object[1];
         callArgs[0] = flag;
         return (Boolean)AndroidLibLoaderFactory.logErrorWithThrowable(callArgs, 27);
      }

      if(15 == code) {
         String message = (String)args[0];
         Throwable error = (Throwable)args[1];
         Object[] callArgs = new Object[2];
         callArgs[1] = error;
         callArgs[0] = message;
         AndroidLibLoaderFactory.logErrorWithThrowable(callArgs, 28);
         return null;
      }

      if(14 == code) {
         List list = (List)args[0];
         Comparator comparator = (Comparator)args[1];
         Object[] callArgs = new Object[2];
         callArgs[1] = comparator;
         callArgs[0] = list;
         AndroidLibLoaderFactory.sortList(callArgs, 29);
         return null;
      }

      if(13 == code) {
         Object[] items = (Object[])args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = items;
         return (List)AndroidLibLoaderFactory.listDirectoryFiles(callArgs, 30);
      }

      if(12 == code) {
         File file = (File)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = file;
         return (File[])AndroidLibLoaderFactory.listDirectoryFiles(callArgs, 31);
      }

      if(11 == code) {
         File file = (File)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = file;
         boolean flag = (Boolean)AndroidLibLoaderFactory.listDirectoryFiles(callArgs, 32);
         Object[] nextArgs = new Object[1];
         nextArgs[0] = flag;
         return (Boolean)AndroidLibLoaderFactory.listDirectoryFiles(nextArgs, 33);
      }

      if(10 == code) {
         File file = (File)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = file;
         boolean flag = (Boolean)AndroidLibLoaderFactory.checkFileExists(callArgs, 34);
         Object[] nextArgs = new Object[1];
         nextArgs[0] = flag;
         return (Boolean)AndroidLibLoaderFactory.checkFileExists(nextArgs, 35);
      }

      if(9 == code) {
         Integer value = (Integer)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = value;
         int result = (Integer)AndroidLibLoaderFactory.checkFileExists(callArgs, 36);
         Object[] nextArgs = new Object[1];
         nextArgs[0] = result;
         AndroidLibLoaderFactory.getSystemServiceOrExit(nextArgs, 37);
      }

      return null;
   }

   public static Object stringOperation(Object[] args, int code) {
      if(26 == code) {
         return ((String)args[0]).charAt((Integer)args[1]);
      }

      if(25 == code) {
         return ((String)args[0]).charAt((Integer)args[1]);
      }

      if(24 == code) {
         return ((String)args[0]).length();
      }

      if(23 == code) {
         return ((StringBuilder)args[0]).toString();
      }

      if(22 != code) {
         return null;
      }

      return ((String)args[0]).charAt((Integer)args[1]);
   }

   public static Object stackTraceToString(Object[] args, int code) {
      if(10 == code) {
         return ((StringBuilder)args[0]).toString();
      }

      if(9 == code) {
         return ((StringWriter)args[0]).toString();
      }

      if(8 == code) {
         ((Throwable)args[0]).printStackTrace((PrintWriter)args[1]);
      }

      return null;
   }

   public static Object resolveNamedContext(Object[] args, int code) {
      if(40 != code) {
         return null;
      }

      Context context = (Context)args[0];
      String name = (String)args[1];
      Object[] callArgs = new Object[2];
      callArgs[1] = name;
      callArgs[0] = context;
      return AndroidLibLoaderFactory.readMetaDataString(callArgs, 67);
   }

   public static Object isFlagEnabled(Object[] args, int code) {
      if(8 != code) {
         return null;
      }

      boolean flag = (Boolean)AndroidLibLoaderFactory.resolveFlagValue(new Object[0], 20);
      Object[] callArgs = new Object[1];
      callArgs[0] = flag;
      return (Boolean)AndroidLibLoaderFactory.resolveFlagValue(callArgs, 21);
   }

   public static Object prepareContext(Object[] args, int code) {
      if(84 == code) {
         StageOne stage = (StageOne)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = stage;
         return (Context)AndroidLibLoaderFactory.readMetaDataOrLog(callArgs, 118);
      }

      if(83 == code) {
         Boolean value = (Boolean)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = value;
         boolean flag = (Boolean)AndroidLibLoaderFactory.readMetaDataOrLog(callArgs, 119);
         Object[] nextArgs = new Object[1];
         nextArgs[0] = flag;
         return (Boolean)AndroidLibLoaderFactory.readMetaDataOrLog(nextArgs, 120);
      }

      if(82 == code) {
         Context context = (Context)args[0];
         String name = (String)args[1];
         Object[] callArgs = new Object[2];
         callArgs[1] = name;
         callArgs[0] = context;
         return AndroidLibLoaderFactory.readMetaDataOrLog(callArgs, 121);
      }

      if(81 == code) {
         StageOne stage = (StageOne)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = stage;
         return (Context)AndroidLibLoaderFactory.readMetaDataOrLog(callArgs, 122);
      }

      if(80 == code) {
         Integer value = (Integer)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = value;
         int result = (Integer)AndroidLibLoaderFactory.readMetaDataOrLog(callArgs, 123);
         Object[] nextArgs = new Object[1];
         nextArgs[0] = result;
         AndroidLibLoaderFactory.exitWithCode(nextArgs, 124);
         return null;
      }

      if(79 == code) {
         boolean flag = (Boolean)AndroidLibLoaderFactory.setFileWritable(new Object[0], 125);
         Object[] callArgs = new Object[1];
         callArgs[0] = flag;
         return (Boolean)AndroidLibLoaderFactory.setFileWritable(callArgs, 126);
      }

      if(78 == code) {
         Object[] callArgs = new Object[1];
         callArgs[0] = (String)args[0];
         AndroidLibLoaderFactory.setFileWritable(callArgs, 127);
         return null;
      }

      if(77 == code) {
         File file = (File)args[0];
         Boolean first = (Boolean)args[1];
         Object[] firstArgs = new Object[1];
         firstArgs[0] = first;
         boolean firstFlag = (Boolean)AndroidLibLoaderFactory.setFileWritable(firstArgs, 128);
         Boolean second = (Boolean)args[2];
         Object[] secondArgs = new Object[1];
         secondArgs[0] = second;
         boolean secondFlag = (Boolean)AndroidLibLoaderFactory.setFileWritable(secondArgs, 129);
         Object[] callArgs = new Object[3];
         callArgs[2] = secondFlag;
         callArgs[1] = firstFlag;
         callArgs[0] = file;
         boolean result = (Boolean)AndroidLibLoaderFactory.setFileWritable(callArgs, 130);
         Object[] nextArgs = new Object[1];
         nextArgs[0] = result;
         return (Boolean)AndroidLibLoaderFactory.unboxBooleanValue(nextArgs, 131);
      }

      if(76 == code) {
         File file = (File)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = file;
         boolean flag = (Boolean)AndroidLibLoaderFactory.isFileWritable(callArgs, 132);
         Object[] nextArgs = new Object[1];
         nextArgs[0] = flag;
         return (Boolean)AndroidLibLoaderFactory.isFileWritable(nextArgs, 133);
      }

      return null;
   }

   public static Object loadNativeLibrary(Object[] args, int code) {
      if(7 == code) {
         System.exit((Integer)args[0]);
         return null;
      }

      if(6 == code) {
         return Debug.isDebuggerConnected();
      }

      if(5 == code) {
         System.loadLibrary((String)args[0]);
         return null;
      }

      if(4 == code) {
         System.loadLibrary((String)args[0]);
         return null;
      }

      if(3 == code) {
         System.exit((Integer)args[0]);
         return null;
      }

      if(2 == code) {
         return Debug.isDebuggerConnected();
      }

      if(1 == code) {
         System.exit((Integer)args[0]);
      }

      return null;
   }

   public static Object noOp(Object[] args, int code) {
      return null;
   }

   public static Object charAtPosition(Object[] args, int code) {
      if(36 == code) {
         return ((String)args[0]).charAt((Integer)args[1]);
      }

      return null;
   }

   public static Object lengthOrText(Object[] args, int code) {
      if(16 == code) {
         return ((String)args[0]).length();
      }

      if(15 == code) {
         return ((StringBuilder)args[0]).toString();
      }

      return null;
   }

   public static Object computeTimeout(Object[] args, int code) {
      if(127 == code) {
         Long first = (Long)args[0];
         Object[] firstArgs = new Object[1];
         firstArgs[0] = first;
         long firstValue = (Long)AndroidLibLoaderFactory.compareLongValues(firstArgs, 179);
         Long second = (Long)args[1];
         Object[] secondArgs = new Object[1];
         secondArgs[0] = second;
         long secondValue = (Long)AndroidLibLoaderFactory.compareLongValues(secondArgs, 180);
         Object[] callArgs = new Object[2];
         callArgs[1] = secondValue;
         callArgs[0] = firstValue;
         int result = (Integer)AndroidLibLoaderFactory.compareLongValues(callArgs, 181);
         Object[] nextArgs = new Object[1];
         nextArgs[0] = result;
         return (Integer)AndroidLibLoaderFactory.compareLongValues(nextArgs, 182);
      }

      if(126 == code) {
         File file = (File)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = file;
         long value = (Long)AndroidLibLoaderFactory.unboxLongValue(callArgs, 183);
         Object[] nextArgs = new Object[1];
         nextArgs[0] = value;
         return (Long)AndroidLibLoaderFactory.unboxLongValue(nextArgs, 184);
      }

      if(125 == code) {
         File file = (File)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = file;
         long value = (Long)AndroidLibLoaderFactory.unboxLongValue(callArgs, 185);
         Object[] nextArgs = new Object[1];
         nextArgs[0] = value;
         return (Long)AndroidLibLoaderFactory.unboxLongValue(nextArgs, 186);
      }

      if(124 == code) {
         Integer value = (Integer)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = value;
         int result = (Integer)AndroidLibLoaderFactory.unboxIntValue(callArgs, 187);
         Object[] nextArgs = new Object[1];
         nextArgs[0] = result;
         AndroidLibLoaderFactory.setSampleRateOption(nextArgs, 188);
         return null;
      }

      if(123 == code) {
         boolean flag = (Boolean)AndroidLibLoaderFactory.setSampleRateOption(new Object[0], 189);
         Object[] callArgs = new Object[1];
         callArgs[0] = flag;
         return (Boolean)AndroidLibLoaderFactory.setSampleRateOption(callArgs, 190);
      }

      if(122 == code) {
         SentryAndroidOptions options = (SentryAndroidOptions)args[0];
         Double rate = (Double)args[1];
         Object[] callArgs = new Object[2];
         callArgs[1] = rate;
         callArgs[0] = options;
         AndroidLibLoaderFactory.setSampleRateOption(callArgs, 191);
         return null;
      }

      if(121 == code) {
         String text = (String)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = text;
         return (Double)AndroidLibLoaderFactory.setSampleRateOption(callArgs, 192);
      }

      return null;
   }

   public static Object stringLength(Object[] args, int code) {
      if(28 == code) {
         return ((String)args[0]).length();
      }

      if(27 == code) {
         return ((StringBuilder)args[0]).toString();
      }

      return null;
   }

   public static Object invokeMethod(Object[] args, int code) {
      if(50 == code) {
         StringBuilder builder = (StringBuilder)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = builder;
         return (String)AndroidLibLoaderFactory.getExceptionMessage(callArgs, 72);
      }

      if(49 == code) {
         Exception error = (Exception)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = error;
         return (String)AndroidLibLoaderFactory.getExceptionMessage(callArgs, 73);
      }

      if(48 == code) {
         Method method = (Method)args[0];
         Object target = args[1];
         Object[] parameters = (Object[])args[2];
         Object[] callArgs = new Object[3];
         callArgs[2] = parameters;
         callArgs[1] = target;
         callArgs[0] = method;
         return AndroidLibLoaderFactory.invokeMethod(callArgs, 74);
      }

      if(47 == code) {
         StageOne stage = (StageOne)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = stage;
         return (Context)AndroidLibLoaderFactory.lookupClassOrMethod(callArgs, 75);
      }

      if(46 == code) {
         Class<?> owner = (Class<?>)args[0];
         String name = (String)args[1];
         Class<?>[] parameterTypes = (Class<?>[])args[2];
         Object[] callArgs = new Object[3];
         callArgs[2] = parameterTypes;
         callArgs[1] = name;
         callArgs[0] = owner;
         return (Method)AndroidLibLoaderFactory.lookupClassOrMethod(callArgs, 76);
      }

      if(45 == code) {
         String className = (String)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = className;
         return (Class<?>)AndroidLibLoaderFactory.lookupClassOrMethod(callArgs, 77);
      }

      if(44 == code) {
         Integer value = (Integer)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = value;
         int result = (Integer)AndroidLibLoaderFactory.lookupClassOrMethod(callArgs, 78);
         String text = (String)args[1];
         Object[] nextArgs = new Object[2];
         nextArgs[1] = text;
         nextArgs[0] = result;
         AndroidLibLoaderFactory.lookupClassOrMethod(nextArgs, 79);
      }

      return null;
   }

   public static Object formatFloat(Object[] args, int code) {
      if(120 != code) {
         return null;
      }

      Float value = (Float)args[0];
      Object[] callArgs = new Object[1];
      callArgs[0] = value;
      return (String)AndroidLibLoaderFactory.floatToString(callArgs, 178);
   }

   public static Object logEvent(Object[] args, int code) {
      if(119 == code) {
         Integer value = (Integer)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = value;
         int result = (Integer)AndroidLibLoaderFactory.getErrorMessageOrLog(callArgs, 159);
         String text = (String)args[1];
         Object[] nextArgs = new Object[2];
         nextArgs[1] = text;
         nextArgs[0] = result;
         AndroidLibLoaderFactory.getErrorMessageOrLog(nextArgs, 160);
         return null;
      }

      if(118 == code) {
         StringBuilder builder = (StringBuilder)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = builder;
         return (String)AndroidLibLoaderFactory.getErrorMessageOrLog(callArgs, 161);
      }

      if(117 == code) {
         Exception error = (Exception)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = error;
         return (String)AndroidLibLoaderFactory.getErrorMessageOrLog(callArgs, 162);
      }

      if(116 == code) {
         Method method = (Method)args[0];
         Object target = args[1];
         Object[] parameters = (Object[])args[2];
         Object[] callArgs = new Object[3];
         callArgs[2] = parameters;
         callArgs[1] = target;
         callArgs[0] = method;
         return AndroidLibLoaderFactory.invokeReflectiveMethod(callArgs, 163);
      }

      if(115 == code) {
         Class<?> owner = (Class<?>)args[0];
         String name = (String)args[1];
         Class<?>[] parameterTypes = (Class<?>[])args[2];
         Object[] callArgs = new Object[3];
         callArgs[2] = parameterTypes;
         callArgs[1] = name;
         callArgs[0] = owner;
         return (Method)AndroidLibLoaderFactory.invokeReflectiveMethod(callArgs, 164);
      }

      if(114 == code) {
         Object target = args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = target;
         return (Class<?>)AndroidLibLoaderFactory.setAttachStacktraceOption(callArgs, 165);
      }

      if(113 == code) {
         SentryAndroidOptions options = (SentryAndroidOptions)args[0];
         Boolean value = (Boolean)args[1];
         Object[] callArgs = new Object[1];
         callArgs[0] = value;
         boolean flag = (Boolean)AndroidLibLoaderFactory.setAttachStacktraceOption(callArgs, 166);
         Object[] nextArgs = new Object[2];
         nextArgs[1] = flag;
         nextArgs[0] = options;
         AndroidLibLoaderFactory.setAttachStacktraceOption(nextArgs, 167);
         return null;
      }

      if(112 == code) {
         SentryAndroidOptions options = (SentryAndroidOptions)args[0];
         Double rate = (Double)args[1];
         Object[] callArgs = new Object[2];
         callArgs[1] = rate;
         callArgs[0] = options;
         AndroidLibLoaderFactory.setTracesSampleRateOption(callArgs, 168);
         return null;
      }

      if(111 == code) {
         String text = (String)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = text;
         return (Double)AndroidLibLoaderFactory.setDsnOption(callArgs, 169);
      }

      if(110 == code) {
         Float value = (Float)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = value;
         return (String)AndroidLibLoaderFactory.setDsnOption(callArgs, 170);
      }

      if(109 == code) {
         SentryAndroidOptions options = (SentryAndroidOptions)args[0];
         String text = (String)args[1];
         Object[] callArgs = new Object[2];
         callArgs[1] = text;
         callArgs[0] = options;
         AndroidLibLoaderFactory.setDsnOption(callArgs, 171);
         return null;
      }

      if(108 == code) {
         Integer value = (Integer)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = value;
         int result = (Integer)AndroidLibLoaderFactory.setDsnOption(callArgs, 172);
         Object[] nextArgs = new Object[1];
         nextArgs[0] = result;
         AndroidLibLoaderFactory.setDsnOption(nextArgs, 173);
         return null;
      }

      if(107 == code) {
         boolean flag = (Boolean)AndroidLibLoaderFactory.setDsnOption(new Object[0], 174);
         Object[] callArgs = new Object[1];
         callArgs[0] = flag;
         return (Boolean)AndroidLibLoaderFactory.floatToString(callArgs, 175);
      }

      if(106 == code) {
         Integer value = (Integer)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = value;
         int result = (Integer)AndroidLibLoaderFactory.floatToString(callArgs, 176);
         Object[] nextArgs = new Object[1];
         nextArgs[0] = result;
         AndroidLibLoaderFactory.floatToString(nextArgs, 177);
      }

      return null;
   }

   public static Object charAtOrText(Object[] args, int code) {
      if(34 == code) {
         return ((StringBuilder)args[0]).toString();
      }

      if(33 == code) {
         return ((String)args[0]).charAt((Integer)args[1]);
      }

      if(32 == code) {
         return ((String)args[0]).charAt((Integer)args[1]);
      }

      if(31 == code) {
         return ((String)args[0]).length();
      }

      if(30 == code) {
         return ((StringBuilder)args[0]).toString();
      }

      if(29 == code) {
         return ((String)args[0]).charAt((Integer)args[1]);
      }

      return null;
   }

   public static Object loaderStageHelper(Object[] args, int code) {
      if(94 == code) {
         File file = (File)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = file;
         return (String)AndroidLibLoaderFactory.getAbsolutePathOfFile(callArgs, 134);
      }

      if(93 == code) {
         StageOne stage = (StageOne)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = stage;
         return (Context)AndroidLibLoaderFactory.loadLoaderInstance(callArgs, 135);
      }

      if(92 == code) {
         return (IAndroidLibLoader)AndroidLibLoaderFactory.loadLoaderInstance(new Object[0], 136);
      }

      if(91 == code) {
         Object[] callArgs = new Object[1];
         callArgs[0] = (String)args[0];
         AndroidLibLoaderFactory.logDebugMessage(callArgs, 137);
         return null;
      }

      if(90 == code) {
         Object[] callArgs = new Object[1];
         callArgs[0] = (StringBuilder)args[0];
         return (String)AndroidLibLoaderFactory.logDebugMessage(callArgs, 138);
      }

      if(89 == code) {
         Object[] callArgs = new Object[1];
         callArgs[0] = (String)args[0];
         AndroidLibLoaderFactory.logDebugMessage(callArgs, 139);
         return null;
      }

      if(88 == code) {
         Object[] callArgs = new Object[1];
         callArgs[0] = (StringBuilder)args[0];
         return (String)AndroidLibLoaderFactory.logDebugMessage(callArgs, 140);
      }

      if(87 == code) {
         Object[] callArgs = new Object[1];
         callArgs[0] = (StageOne)args[0];
         return (Context)AndroidLibLoaderFactory.logDebugMessage(callArgs, 141);
      }

      if(86 == code) {
         Boolean value = (Boolean)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = value;
         boolean flag = (Boolean)AndroidLibLoaderFactory.logDebugMessage(callArgs, 142);
         Object[] nextArgs = new Object[1];
         nextArgs[0] = flag;
         return (Boolean)AndroidLibLoaderFactory.logDebugMessage(nextArgs, 143);
      }

      if(85 == code) {
         Context context = (Context)args[0];
         String name = (String)args[1];
         Object[] callArgs = new Object[2];
         callArgs[1] = name;
         callArgs[0] = context;
         return AndroidLibLoaderFactory.logDebugMessage(callArgs, 144);
      }

      return null;
   }

   public static Object runtimeHelper(Object[] args, int code) {
      if(39 == code) {
         Context context = (Context)args[0];
         String name = (String)args[1];
         Object[] callArgs = new Object[2];
         callArgs[1] = name;
         callArgs[0] = context;
         return AndroidLibLoaderFactory.getSystemServiceOrExit(callArgs, 51);
      }

      if(38 == code) {
         Integer value = (Integer)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = value;
         int result = (Integer)AndroidLibLoaderFactory.resolveIntOrProcessorCount(callArgs, 52);
         Object[] nextArgs = new Object[1];
         nextArgs[0] = result;
         AndroidLibLoaderFactory.resolveIntOrProcessorCount(nextArgs, 53);
         return null;
      }

      if(37 == code) {
         boolean flag = (Boolean)AndroidLibLoaderFactory.resolveIntOrProcessorCount(new Object[0], 54);
         Object[] callArgs = new Object[1];
         callArgs[0] = flag;
         return (Boolean)AndroidLibLoaderFactory.resolveIntOrProcessorCount(callArgs, 55);
      }

      if(36 == code) {
         Integer value = (Integer)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = value;
         int result = (Integer)AndroidLibLoaderFactory.resolveIntOrProcessorCount(callArgs, 56);
         String text = (String)args[1];
         Object[] nextArgs = new Object[2];
         nextArgs[1] = text;
         nextArgs[0] = result;
         AndroidLibLoaderFactory.resolveIntOrProcessorCount(nextArgs, 57);
         return null;
      }

      if(35 == code) {
         Object[] callArgs = new Object[1];
         callArgs[0] = (StringBuilder)args[0];
         return (String)AndroidLibLoaderFactory.resolveIntOrProcessorCount(callArgs, 58);
      }

      if(34 == code) {
         Object[] callArgs = new Object[1];
         callArgs[0] = (StringBuilder)args[0];
         return (String)AndroidLibLoaderFactory.resolveIntOrProcessorCount(callArgs, 59);
      }

      if(33 == code) {
         Object[] callArgs = new Object[1];
         callArgs[0] = (StringBuilder)args[0];
         return (String)AndroidLibLoaderFactory.resolveIntOrProcessorCount(callArgs, 60);
      }

      if(32 == code) {
         Object[] callArgs = new Object[1];
         callArgs[0] = (StringBuilder)args[0];
         return (String)AndroidLibLoaderFactory.resolveIntOrProcessorCount(callArgs, 61);
      }

      if(31 == code) {
         Runtime runtime = (Runtime)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = runtime;
         int result = (Integer)AndroidLibLoaderFactory.resolveIntOrProcessorCount(callArgs, 62);
         Object[] nextArgs = new Object[1];
         nextArgs[0] = result;
         return (Integer)AndroidLibLoaderFactory.resolveIntOrProcessorCount(nextArgs, 63);
      }

      if(30 == code) {
         return (Runtime)AndroidLibLoaderFactory.getRuntimeInstance(new Object[0], 64);
      }

      if(29 == code) {
         Object[] callArgs = new Object[1];
         callArgs[0] = (StringBuilder)args[0];
         return (String)AndroidLibLoaderFactory.readMetaDataString(callArgs, 65);
      }

      if(28 == code) {
         Object[] callArgs = new Object[1];
         callArgs[0] = (StringBuilder)args[0];
         return (String)AndroidLibLoaderFactory.readMetaDataString(callArgs, 66);
      }

      return null;
   }

   public static Object getFileContext(Object[] args, int code) {
      if(99 == code) {
         File file = (File)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = file;
         return (String)AndroidLibLoaderFactory.getPreLoaderInstance(callArgs, 148);
      }

      if(98 == code) {
         StageOne stage = (StageOne)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = stage;
         return (Context)AndroidLibLoaderFactory.getPreLoaderInstance(callArgs, 149);
      }

      return null;
   }

   public static Object charAtIndexed(Object[] args, int code) {
      if(18 == code) {
         return ((String)args[0]).charAt((Integer)args[1]);
      }

      if(17 != code) {
         return null;
      }

      return ((String)args[0]).charAt((Integer)args[1]);
   }

   public static Object handleContextInt(Object[] args, int code) {
      if(27 == code) {
         Integer value = (Integer)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = value;
         int result = (Integer)AndroidLibLoaderFactory.getSystemServiceOrExit(callArgs, 45);
         Object[] nextArgs = new Object[1];
         nextArgs[0] = result;
         AndroidLibLoaderFactory.getSystemServiceOrExit(nextArgs, 46);
         return null;
      }

      if(26 == code) {
         boolean flag = (Boolean)AndroidLibLoaderFactory.getSystemServiceOrExit(new Object[0], 47);
         Object[] callArgs = new Object[1];
         callArgs[0] = flag;
         return (Boolean)AndroidLibLoaderFactory.getSystemServiceOrExit(callArgs, 48);
      }

      if(25 == code) {
         Context context = (Context)args[0];
         String name = (String)args[1];
         Object[] callArgs = new Object[2];
         callArgs[1] = name;
         callArgs[0] = context;
         return AndroidLibLoaderFactory.getSystemServiceOrExit(callArgs, 49);
      }

      if(24 == code) {
         StageOne stage = (StageOne)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = stage;
         return (Context)AndroidLibLoaderFactory.getSystemServiceOrExit(callArgs, 50);
      }

      return null;
   }

   public static Object checkFileAccess(Object[] args, int code) {
      if(67 == code) {
         StringBuilder builder = (StringBuilder)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = builder;
         return (String)AndroidLibLoaderFactory.prepareDirectory(callArgs, 99);
      }

      if(66 == code) {
         File file = (File)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = file;
         boolean flag = (Boolean)AndroidLibLoaderFactory.prepareDirectory(callArgs, 100);
         Object[] nextArgs = new Object[1];
         nextArgs[0] = flag;
         return (Boolean)AndroidLibLoaderFactory.prepareDirectory(nextArgs, 101);
      }

      if(65 == code) {
         File file = (File)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = file;
         boolean flag = (Boolean)AndroidLibLoaderFactory.prepareDirectory(callArgs, 102);
         Object[] nextArgs = new Object[1];
         nextArgs[0] = flag;
         return (Boolean)AndroidLibLoaderFactory.prepareDirectory(nextArgs, 103);
      }

      if(64 == code) {
         File file = (File)args[0];
         Boolean first = (Boolean)args[1];
         Object[] firstArgs = new Object[1];
         firstArgs[0] = first;
         boolean firstFlag = (Boolean)AndroidLibLoaderFactory.prepareDirectory(firstArgs, 104);
         Boolean second = (Boolean)args[2];
         Object[] secondArgs = new Object[1];
         secondArgs[0] = second;
         boolean secondFlag = (Boolean)AndroidLibLoaderFactory.prepareDirectory(secondArgs, 105);
         Object[] callArgs = new Object[3];
         callArgs[2] = secondFlag;
         callArgs[1] = firstFlag;
         callArgs[0] = file;
         boolean result = (Boolean)AndroidLibLoaderFactory.prepareDirectory(callArgs, 106);
         Object[] nextArgs = new Object[1];
         nextArgs[0] = result;
         return (Boolean)AndroidLibLoaderFactory.prepareDirectory(nextArgs, 107);
      }

      return null;
   }

   public static Object getPreLoader(Object[] args, int code) {
      if(101 == code) {
         return (PreLoader)AndroidLibLoaderFactory.getPreLoaderInstance(new Object[0], 150);
      }

      if(100 == code) {
         Object[] callArgs = new Object[1];
         callArgs[0] = (String)args[0];
         AndroidLibLoaderFactory.getPreLoaderInstance(callArgs, 151);
      }

      return null;
   }

   public static Object getStorageFile(Object[] args, int code) {
      if(56 == code) {
         String text = (String)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = text;
         AndroidLibLoaderFactory.getStorageDirectory(callArgs, 87);
         return null;
      }

      if(55 == code) {
         Context context = (Context)args[0];
         String name = (String)args[1];
         Object[] callArgs = new Object[2];
         callArgs[1] = name;
         callArgs[0] = context;
         return (File)AndroidLibLoaderFactory.getStorageDirectory(callArgs, 88);
      }

      return null;
   }

   public static Object getStageContext(Object[] args, int code) {
      if(95 != code) {
         return null;
      }

      StageOne stage = (StageOne)args[0];
      Object[] callArgs = new Object[1];
      callArgs[0] = stage;
      return (Context)AndroidLibLoaderFactory.fetchLoaderInstance(callArgs, 145);
   }

   public static Object isDebuggerAttached(Object[] args, int code) {
      if(code == 0) {
         return Debug.isDebuggerConnected();
      }

      return null;
   }

   public static Object describeStringFile(Object[] args, int code) {
      if(60 == code) {
         StringBuilder builder = (StringBuilder)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = builder;
         return (String)AndroidLibLoaderFactory.getStorageDirectory(callArgs, 90);
      }

      if(59 == code) {
         File file = (File)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = file;
         return (String)AndroidLibLoaderFactory.getStorageDirectory(callArgs, 91);
      }

      if(58 == code) {
         String text = (String)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = text;
         AndroidLibLoaderFactory.getStorageDirectory(callArgs, 92);
      }

      return null;
   }

   public static Object handleIntBool(Object[] args, int code) {
      if(23 == code) {
         Integer value = (Integer)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = value;
         int result = (Integer)AndroidLibLoaderFactory.getSystemServiceOrExit(callArgs, 41);
         Object[] nextArgs = new Object[1];
         nextArgs[0] = result;
         AndroidLibLoaderFactory.getSystemServiceOrExit(nextArgs, 42);
         return null;
      }

      if(22 == code) {
         boolean flag = (Boolean)AndroidLibLoaderFactory.getSystemServiceOrExit(new Object[0], 43);
         Object[] callArgs = new Object[1];
         callArgs[0] = flag;
         return (Boolean)AndroidLibLoaderFactory.getSystemServiceOrExit(callArgs, 44);
      }

      return null;
   }

   public static Object charAtLengthText(Object[] args, int code) {
      if(21 == code) {
         return ((String)args[0]).charAt((Integer)args[1]);
      }

      if(20 == code) {
         return ((String)args[0]).length();
      }

      if(19 == code) {
         return ((StringBuilder)args[0]).toString();
      }

      return null;
   }

   public static Object stringLengthOf(Object[] args, int code) {
      if(35 == code) {
         return ((String)args[0]).length();
      }

      return null;
   }

   public static Object handleFileInt(Object[] args, int code) {
      if(53 == code) {
         Integer value = (Integer)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = value;
         int result = (Integer)AndroidLibLoaderFactory.lookupClassOrMethod(callArgs, 80);
         Object[] nextArgs = new Object[1];
         nextArgs[0] = result;
         AndroidLibLoaderFactory.getStorageDirectory(nextArgs, 81);
         return null;
      }

      if(52 == code) {
         boolean flag = (Boolean)AndroidLibLoaderFactory.getStorageDirectory(new Object[0], 82);
         Object[] callArgs = new Object[1];
         callArgs[0] = flag;
         return (Boolean)AndroidLibLoaderFactory.getStorageDirectory(callArgs, 83);
      }

      if(51 == code) {
         Integer value = (Integer)args[0];
         Object[] callArgs = new Object[1];
         callArgs[0] = value;
         int result = (Integer)AndroidLibLoaderFactory.getStorageDirectory(callArgs, 84);
         String text = (String)args[1];
         Object[] nextArgs = new Object[2];
         nextArgs[1] = text;
         nextArgs[0] = result;
         AndroidLibLoaderFactory.getStorageDirectory(nextArgs, 85);
      }

      return null;
   }
}
