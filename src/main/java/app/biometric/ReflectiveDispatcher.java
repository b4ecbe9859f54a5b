package app.biometric;

import android.os.Debug;

import com.selrira.wrapper.logger.Log;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

public class ReflectiveDispatcher {

   public static Object dispatchAll(Object[] args, int op) {
      try {
         int outer = 0;
         outerLoop:
         while (outer != 5) {
            int middle = 0;
            middleLoop:
            while (middle != 3) {
               int inner = 0;
               while (inner != 2) {
                  if (95 == op) {
                     ((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
                     inner = 2;
                     continue;
                  }
                  if (94 == op) {
                     return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
                  }
                  if (93 == op) {
                     return Class.forName((String) args[0]);
                  }
                  if (92 == op) {
                     middle = 3;
                     continue middleLoop;
                  }
                  if (91 == op) {
                     return Debug.isDebuggerConnected();
                  }
                  if (90 == op) {
                     return ((StringBuilder) args[0]).toString();
                  }
                  if (89 == op) {
                     return ((String) args[0]).charAt((Integer) args[1]);
                  }
                  if (88 == op) {
                     return ((String) args[0]).length();
                  }
                  if (87 == op) {
                     return ((StringBuilder) args[0]).toString();
                  }
                  if (86 == op) {
                     return ((String) args[0]).charAt((Integer) args[1]);
                  }
                  if (85 == op) {
                     return ((String) args[0]).length();
                  }
                  if (84 == op) {
                     return ((StringBuilder) args[0]).toString();
                  }
                  if (83 == op) {
                     return ((String) args[0]).charAt((Integer) args[1]);
                  }
                  outer = 5;
                  continue outerLoop;
               }
               return null;
            }
            return ((Integer) args[0]).intValue();
         }
         if (82 == op)
            return ((String) args[0]).charAt(((Integer) args[1]));
         if (81 == op)
            return ((String) args[0]).length();
         if (80 == op)
            return ((StringBuilder) args[0]).toString();
         if (79 == op)
            return ((String) args[0]).charAt(((Integer) args[1]));
         return null;
      }
      catch (Throwable throwable) {
         throw rethrow(throwable);
      }
   }

   public static Object queryDebugState(Object[] args, int op) {
      try {
         int state = 0;
         while (state != 2) {
            if (51 == op)
               return Class.forName((String) args[0]);
            if (50 == op) {
               state = 2;
               continue;
            }
            if (49 == op)
               return Debug.isDebuggerConnected();
            return null;
         }
         return ((Integer) args[0]).intValue();
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }

   public static Object charAtOnly(Object[] args, int op) {
      if (78 == op)
         return ((String) args[0]).charAt(((Integer) args[1]));
      return null;
   }

   public static Object logError(Object[] args, int op) {
      int state = 0;
      while (state != 2) {
         if (38 == op)
            return ((Integer) args[0]).intValue();
         state = 2;
      }
      if (37 == op)
         return Debug.isDebuggerConnected();
      if (36 == op)
         Log.e((String) args[0], (String) args[1]);
      return null;
   }

   public static Object findMethod(Object[] args, int op) {
      try {
         int mode = 0;
         while (mode == 0) {
            if (19 != op) {
               mode = 1;
               continue;
            } else {
               return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
            }
         }
         return null;
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   public static Object prepareMethod(Object[] args, int op) {
      try {
         int state = 0;
         while (state != 1) {
            if (52 == op)
               return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
            if (53 == op)
               ((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
            return null;
         }
         return null;
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   public static Object stringOpsOther(Object[] args, int op) {
      int count = 0;
      while (true) {
         switch (count) {
            case 0:
               if (63 == op)
                  return ((StringBuilder) args[0]).toString();
               count = 1;
               continue;
            case 1:
               if (64 == op)
                  return ((String) args[0]).length();
               count = 2;
               continue;
            case 2:
               if (65 == op)
                  return ((String) args[0]).charAt(((Integer) args[1]));
               count = 3;
               continue;
            case 3:
               if (66 == op)
                  return ((String) args[0]).charAt(((Integer) args[1]));
               count = 4;
               continue;
            case 4:
               if (67 == op)
                  return ((StringBuilder) args[0]).toString();
               count = 5;
               continue;
            default:
               return null;
         }
      }
   }

   public static Object stringOpsAlt(Object[] args, int op) {
      int state = 0;
      while (state != 2) {
         if (73 == op)
            return ((StringBuilder) args[0]).toString();
         if (72 == op) {
            state = 2;
            continue;
         }
         if (71 == op)
            return ((String) args[0]).length();
         if (70 == op)
            return ((StringBuilder) args[0]).toString();
         if (69 == op)
            return ((String) args[0]).charAt(((Integer) args[1]));
         if (68 == op)
            return ((String) args[0]).length();
         return null;
      }
      return ((String) args[0]).charAt(((Integer) args[1]));
   }

   public static Object dispatchMixed(Object[] args, int op) {
      try {
         int state = 0;
         while (state != 2) {
            if (op == 43)
               return Debug.isDebuggerConnected();
            if (42 == op)
               return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
            if (41 == op) {
               ((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
               return null;
            }
            if (40 == op)
               return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
            state = 2;
         }
         if (39 == op)
            return Class.forName((String) args[0]);
         return null;
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   public static Object invokeMethod(Object[] args, int op) {
         Object res = null;
         try {
            int path = 0;
            while (path != 1) {
               if (96 == op)
                  res = ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
               path = 1;
            }
            return res;
         } catch (Throwable e) {
            throw rethrow(e);
         }
   }

   public static Object charAtIndex(Object[] args, int op) {
      if (62 == op)
         return ((String) args[0]).charAt(((Integer) args[1]));
      return null;
   }

   public static Object runUiAction(Object[] args, int action) {
      try {
         int path = 0;
         while (true) {
            if (path == 2) {
               if (56 == action) {
                  ((CountDownLatch) args[0]).countDown();
                  return null;
               }
               return null;
            }
            if (55 == action) {
               ((BiometricDialogFragment) args[0]).dismiss();
               return null;
            }
            if (54 == action)
               return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
            path = 2;
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   public static Object runMethodOp(Object[] args, int op) {
      try {
         int sel = 0;
         while (sel != 1) {
            if (46 == op)
               return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
            else if (47 == op)
               ((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
            else if (48 == op)
               return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
            sel = 1;
         }
         return null;
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   public static Object resolveClass(Object[] input, int code) throws ClassNotFoundException {
      if (2 == code)
         return Class.forName((String) input[0]);
      if (1 == code)
         return ((Integer) input[0]).intValue();
      return null;
   }

   public static Object dispatchClassMethod(Object[] args, int op) {
      try {
         int outer = 0;
         outerLoop:
         while (outer != 3) {
            int inner = 0;
            while (inner != 2) {
               if (18 == op)
                  return Class.forName((String) args[0]);
               if (17 == op) {
                  inner = 2;
                  continue;
               }
               if (16 == op)
                  return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
               if (15 == op) {
                  ((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
                  outer = 3;
                  continue outerLoop;
               }
               if (14 == op)
                  return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
               if (13 == op)
                  return Class.forName((String) args[0]);
               return null;
            }
            return ((Integer) args[0]).intValue();
         }
         return null;
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   public static Object dispatchReflection(Object[] args, int op) {
      try {
         int outer = 0;
         outerLoop:
         while (outer != 3) {
            int inner = 0;
            while (inner != 2) {
               if (28 == op)
                  return Class.forName((String) args[0]);
               if (27 == op) {
                  inner = 2;
                  continue;
               }
               if (26 == op)
                  return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
               if (25 == op) {
                  ((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
                  outer = 3;
                  continue outerLoop;
               }
               if (24 == op)
                  return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
               if (23 == op)
                  return Class.forName((String) args[0]);
               if (22 == op)
                  return Class.forName((String) args[0]);
               if (21 == op)
                  return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
               if (20 == op)
                  ((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
               return null;
            }
            return Class.forName((String) args[0]);
         }
         return null;
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   public static Object forNameOrIntValue(Object[] args, int op) {
      try {
         if (45 == op)
            return Class.forName((String) args[0]);
         if (44 == op)
            return ((Integer) args[0]).intValue();
         return null;
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   public static Object dispatchAccess(Object[] args, int op) {
      try {
         int outer = 0;
         outerLoop:
         while (outer != 3) {
            int inner = 0;
            while (inner != 2) {
               if (12 == op)
                  return Class.forName((String) args[0]);
               if (11 == op) {
                  inner = 2;
                  continue;
               }
               if (10 == op) {
                  ((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
                  return null;
               }
               if (9 == op) {
                  outer = 3;
                  continue outerLoop;
               }
               if (8 == op)
                  return Class.forName((String) args[0]);
               if (7 == op)
                  return ((Integer) args[0]).intValue();
               if (6 == op)
                  return Debug.isDebuggerConnected();
               if (5 == op)
                  return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
               if (4 == op) {
                  ((Method) args[0]).setAccessible(((Boolean) args[1]).booleanValue());
                  return null;
               }
               if (3 == op)
                  return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
               return null;
            }
            return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
         }
         return ((Class) args[0]).getMethod((String) args[1], (Class[]) args[2]);
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   public static Object checkDebugger(Object[] args, int op) {
      if (op == 0)
         return Debug.isDebuggerConnected();
      return null;
   }

   public static Object stringOps(Object[] args, int op) {
         int path = 0;
         while (true) {
            switch (path) {
               case 0:
                  if (59 == op) {
                     return ((StringBuilder) args[0]).toString();
                  }
                  path = 1;
                  continue;
               case 1:
                  if (60 == op) {
                     return ((String) args[0]).length();
                  }
                  path = 2;
                  continue;
               case 2:
                  if (61 == op) {
                     return ((String) args[0]).charAt(((Integer) args[1]));
                  }
                  path = 3;
                  continue;
               default:
                  if (58 == op) {
                     return ((String) args[0]).charAt(((Integer) args[1]));
                  }
                  if (57 == op) {
                     return ((String) args[0]).length();
                  }
                  return null;
            }
         }
   }

   public static Object invokeReflective(Object[] input, int sel) {
      try {
         int idx = 0;
         while (true) {
            if (idx == 3) {
               if (31 == sel)
                  return ((Method) input[0]).invoke(input[1], (Object[]) input[2]);
               if (30 == sel)
                  ((Method) input[0]).setAccessible(((Boolean) input[1]).booleanValue());
               else if (29 == sel)
                  return ((Class) input[0]).getMethod((String) input[1], (Class[]) input[2]);
               return null;
            }
            if (35 == sel)
               return ((Method) input[0]).invoke(input[1], (Object[]) input[2]);
            if (34 == sel)
               ((Method) input[0]).setAccessible(((Boolean) input[1]).booleanValue());
            else if (33 == sel)
               return ((Class) input[0]).getMethod((String) input[1], (Class[]) input[2]);
            else if (32 == sel)
               return Class.forName((String) input[0]);
            idx = 3;
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   public static Object stringOpsBasic(Object[] args, int op) {
      for (int state = 0; state != 2; state = 2) {
         if (77 == op)
            return ((String) args[0]).length();
      }
      if (76 == op)
         return ((StringBuilder) args[0]).toString();
      if (75 == op)
         return ((String) args[0]).charAt(((Integer) args[1]));
      if (74 == op)
         return ((String) args[0]).length();
      return null;
   }
}
