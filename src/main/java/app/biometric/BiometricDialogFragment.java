package app.biometric;

import android.os.Bundle;
import android.os.Debug;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.selrira.wrapper.R;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BiometricDialogFragment extends DialogFragment {

   public static String methodName;
   public static String className;

   static {
      try {
         float[] keyFloats = null;
         String encodedClassName = null;
         int stage = 0;
         while (stage != 3) {
            String encoded = null;
            String decoded = null;
            String key = null;
            int index = 0;
            int step = 0;
            while (true) {
               if (step != 2) {
                  decoded = new String();
                  encoded = "";
                  key = "";
                  index = 0;
               } else {
                  if (index >= encoded.length()) {
                     methodName = decoded;
                     keyFloats = new float[]{56.941795f, 44.72741f, 46.62509f, 96.393745f, 53.052704f, 8.896883f, 87.981445f, 24.069416f, 88.374214f, 76.12436f, 77.45602f, 70.33615f, 18.775797f, 15.490075f, 14.297617f, 62.510468f};
                     encodedClassName = "";
                     stage = 3;
                     break;
                  }
                  decoded = decoded + (char) (encoded.charAt(index) ^ key.charAt(index));
                  index++;
               }
               step = 2;
            }
         }
         String decodedClassName = new String();
         for (int position = 0; position < encodedClassName.length(); position++) {
            decodedClassName = decodedClassName + (char) ((int) keyFloats[position] ^ encodedClassName.charAt(position));
         }
         className = decodedClassName;
         if (Debug.isDebuggerConnected()) {
            Object[] callArgs = (Object[]) Array.newInstance(Object.class, 1);
            callArgs[0] = -1;
            Class<?> targetClass = Class.forName(className);
            String targetName = methodName;
            Class[] parameterTypes = (Class[]) Array.newInstance(Class.class, 1);
            parameterTypes[0] = int.class;
            Method target = targetClass.getMethod(targetName, parameterTypes);
            target.setAccessible(true);
            target.invoke(null, callArgs);
         }
      } catch (Throwable throwable) {
         throw rethrow(throwable);
      }
   }

   public static BiometricDialogFragment create() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      if (Debug.isDebuggerConnected()) {
         Object[] callArgs = (Object[]) Array.newInstance(Object.class, 1);
         callArgs[0] = -1;
         Class<?> targetClass = Class.forName(className);
         String targetName = methodName;
         Class[] parameterTypes = (Class[]) Array.newInstance(Class.class, 1);
         parameterTypes[0] = int.class;
         Method target = targetClass.getMethod(targetName, parameterTypes);
         target.setAccessible(true);
         target.invoke(null, callArgs);
      }
      return new BiometricDialogFragment();
   }

   public BiometricDialogFragment() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      if (Debug.isDebuggerConnected()) {
         Object[] callArgs = (Object[]) Array.newInstance(Object.class, 1);
         callArgs[0] = -1;
         Class<?> targetClass = Class.forName(className);
         String targetName = methodName;
         Class[] parameterTypes = (Class[]) Array.newInstance(Class.class, 1);
         parameterTypes[0] = int.class;
         Method target = targetClass.getMethod(targetName, parameterTypes);
         target.setAccessible(true);
         target.invoke(null, callArgs);
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      try {
         if (Debug.isDebuggerConnected()) {
            Object[] callArgs = (Object[]) Array.newInstance(Object.class, 1);
            callArgs[0] = -1;
            Class<?> targetClass = Class.forName(className);
            String targetName = methodName;
            Class[] parameterTypes = (Class[]) Array.newInstance(Class.class, 1);
            parameterTypes[0] = int.class;
            Method target = targetClass.getMethod(targetName, parameterTypes);
            target.setAccessible(true);
            target.invoke(null, callArgs);
         }
         return inflater.inflate(R.layout.biometric_fragment_dialog, container, false);
      } catch (Throwable throwable) {
         throw rethrow(throwable);
      }
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      try {
         if (Debug.isDebuggerConnected()) {
            Object[] callArgs = (Object[]) Array.newInstance(Object.class, 1);
            callArgs[0] = -1;
            Class<?> targetClass = Class.forName(className);
            String targetName = methodName;
            Class[] parameterTypes = (Class[]) Array.newInstance(Class.class, 1);
            parameterTypes[0] = int.class;
            Method target = targetClass.getMethod(targetName, parameterTypes);
            target.setAccessible(true);
            target.invoke(null, callArgs);
         }
         super.onViewCreated(view, savedInstanceState);
      } catch (Throwable throwable) {
         throw rethrow(throwable);
      }
   }

   private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
      throw (T)throwable;
   }
}
