/*
 * Dispatches calls to reflection, Android debugger checks, string operations and the wrapper
 * library's native entry points, picking one action by an integer selector. Each public method
 * handles its own contiguous block of selectors, from 0 to 94 with no number shared between
 * methods, and reads its operands from positions in args that depend on the selector. A selector a
 * method does not recognise leads to a null return rather than an error. Nested guard loops run at
 * most once per level and only choose which branch runs.
 */
package app.biometric;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Debug;

import com.selrira.AndroidInterface.StrongBoxHandler;
import com.selrira.wrapper.AbstractNativeInterface;
import com.selrira.wrapper.NativeInterface;
import com.selrira.wrapper.biometric.BiometricHandler;
import com.selrira.wrapper.events.EventFrameworkEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Executor;

// Each method dispatches on a selector value to a single reflective, native or library call.
public class NativeReflectionDispatcher {
    /**
     * Selector 82 returns the boxed char at index args[1] of the string in args[0]; any other
     * selector returns null.
     */
    public static Object charAtChecked(Object[] args, int selector) {
        if(selector == 82){
            return ((String) args[0]).charAt((Integer) args[1]);
        }
        return null;
    }

    /**
     * Same as charAtChecked, but answers selector 83; an out-of-range index throws
     * StringIndexOutOfBoundsException in both.
     */
    public static Object charAtUnchecked(Object[] args, int selector) {
        if(selector == 83){
            return ((String) args[0]).charAt((Integer) args[1]);
        }
        return null;
    }

    public static Object checkDebugMode(Object[] args, int selector) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        
		int guard = 0;		
		// Runs once: selectors 79 to 76 return inside the loop, and any other value sets guard to
		// 3, so control drops to the checks for 75 to 73.
		while (guard != 3)
		{
			if (selector == 79)
			{
				return NativeInterface.isDebug();
			}
			else if (selector == 78)
			{
				// args[0] is a Method, args[1] the target (null for static methods) and args[2]
				// the argument array; wrapped failures surface as InvocationTargetException.
				return ((Method)args[0]).invoke(args[1], (Object[])args[2]);
			} 
			else if (selector == 77)
			{
				((Method)args[0]).setAccessible(((Boolean)args[1]).booleanValue());
				return null;
			} 
			else if (selector == 76)
			{
				return ((Class)args[0]).getMethod((String)args[1], (Class[])args[2]);
			} 
			guard = 3;
		} 
		
		if (selector == 75)
		{
			return Class.forName((String)args[0]);
		} 
		else if (selector == 74)
		{
			// Unboxes and reboxes args[0], so the caller gets the same Integer value back.
			return ((Integer)args[0]).intValue();
		} 
		else if (selector == 73)
		{
			return Debug.isDebuggerConnected();
		} 			
		return null;
		
    }

    public static Object executeAsyncTask(Object[] args, int selector) {
        
		int guard = 0;		
		// Handles 81, returning the string length in args[0], inside a single-pass loop; 80 is
		// tested after the loop exits.
		while (guard != 2)
		{
			if (selector == 81) 
			{
				return ((String)args[0]).length();
			} 						
			guard = 2;
		}
		if (selector == 80) 
		{
			// Returns the AsyncTask itself, which executeOnExecutor hands back after scheduling it
			// on the given Executor with args[2] as parameters.
			return ((AsyncTask)args[0]).executeOnExecutor((Executor)args[1], (Object[])args[2]);
		}
		
		return null;
    }

    public static Object getEventFuture(Object[] args, int selector) throws ClassNotFoundException {
        
		int guard = 0;		
		outer:
		while (guard != 3)
		{	
			int innerGuard = 0;
			// Inner loop decides the outcome. For example, selector 26 sets innerGuard to 2,
			// leaves the inner loop and returns args[0] as an int.
			while (innerGuard != 2)
			{
				if (selector == 27) 
				{
					return Class.forName((String)args[0]);			
				}  

				else if (selector == 26) 
				{					
					innerGuard = 2;
					continue;
				}
				
				else if (selector == 25) 
				{					
					return Debug.isDebuggerConnected();
				} 
				else if (selector == 24) 
				{
					// Selector 24 sends args[0] as an event, then sets guard to 3 so the outer
					// loop ends and the method returns null.
					NativeInterface.sendEvent(args[0]);
					guard = 3;
					continue outer;
				} 
				else if (selector == 23) 
				{
					return ((EventFrameworkEvent)args[0]).getFuture();
				} 							
				return null;
			}
			return ((Integer)args[0]).intValue();			
		}  								
		return null;
    }

    public static Object initJniEnvironment(Object[] args, int selector) {
        // Any Throwable, checked or not, is rethrown unchanged, so callers see the original
        // exception without a throws clause.
        try {
			int guard = 0;		
			while (guard != 3)
			{	
				guard = 0;
				while (guard != 2)
				{
					if (selector == 18) 
					{
						return ((Integer)args[0]).intValue();			
					}  

					else if (selector == 17) 
					{					
						return Debug.isDebuggerConnected();
					} 
					else if (selector == 16) 
					{
						((SecurityManager)args[0]).startInitTask((Context)args[1]);
						return null;
					} 
					else if (selector == 15) 
					{
						// Selector 15 leaves both loops and ends up at initJniEnv with args[0]
						// cast to Context; no other selector reaches that call.
						guard = 3;
						break;
					} 
					else if (selector == 14) 
					{
						return ((Method)args[0]).invoke(args[1], (Object[])args[2]);
					} 			
					return null;
				}			
			}  		
			NativeInterface.initJniEnv((Context)args[0]);
			return null;
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
    }

    public static Object initSecurityHandlers(Object[] args, int selector) {
        try {
			int guard = 0;		
			while (guard != 3)
			{	
				guard = 0;
				while (guard != 2)
				{
					if (selector == 13) 
					{
						((Method)args[0]).setAccessible(((Boolean)args[1]).booleanValue());
						return null;
					}  

					else if (selector == 12) 
					{
						return ((Class)args[0]).getMethod((String)args[1], (Class[])args[2]);
					} 
				
					else if (selector == 11) 
					{
						return Class.forName((String)args[0]);
					} 
				
					else if (selector == 10) 
					{
						// Selector 10 exits both loops and returns args[0] as an int; a
						// non-Integer there raises ClassCastException.
						guard = 3;
						break;
					} 
				
					else if (selector == 9) 
					{
						return Debug.isDebuggerConnected();
					} 
				
					else if (selector == 8) 
					{
						StrongBoxHandler.init((Context)args[0]);
						return null;
					} 
					
					else if(selector == 7)
					{
						// Selector 7 has no return of its own and falls through to the null return
						// below, just as selector 8 does explicitly.
						BiometricHandler.init((Context)args[0]);
					}
									
					return null;
				}						
			}  
			return ((Integer)args[0]).intValue();
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
    }

    public static Object invokeMethod(Object[] args, int selector) throws IllegalAccessException, InvocationTargetException {
        if (selector == 22) 
		{
			return ((Method)args[0]).invoke(args[1], (Object[])args[2]);
		} 
		return null;
    }

    public static Object invokeNativeState(Object[] args, int selector) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        
		int guard = 0;		
		while (guard != 3)
		{
			if (selector == 72) 
			{
				// Selector 72 returns whatever NativeInterface.a produces; 71 to 69 are handled in
				// the single-pass loop, then 68 and 67 after it.
				return NativeInterface.a();
			} 
			else if (selector == 71) 
			{								
				return ((Method)args[0]).invoke(args[1], (Object[])args[2]);
			} 
			else if (selector == 70) 
			{
				((Method)args[0]).setAccessible(((Boolean)args[1]).booleanValue());
				return null;
			} 
			else if (selector == 69) 
			{
				return ((Class)args[0]).getMethod((String)args[1], (Class[])args[2]);
			}
			
			guard = 3;
		} 
		
		if (selector == 68) 
		{
			return Class.forName((String)args[0]);
		}
		else if (selector == 67) 
		{
			return ((Integer)args[0]).intValue();
		}	
		
		return null;
    }

    public static Object invokeOrCheckDebugger(Object[] args, int selector) throws IllegalAccessException, InvocationTargetException {
        // Selector 38 reports whether a debugger is attached; 37 invokes the Method in args[0] on
        // args[1].
        if (selector == 38) 
		{
			return Debug.isDebuggerConnected();
		}
		else if (selector == 37) 
		{
			return ((Method)args[0]).invoke(args[1], (Object[])args[2]);
		} 				
		return null;
    }

    public static Object lookupClassMethod(Object[] args, int selector) throws ClassNotFoundException, NoSuchMethodException {
        // Selectors 41, 40 and 39 look up a public method, load a class by name, or return args[0]
        // as an int.
        if (selector == 41) 
		{
			return ((Class)args[0]).getMethod((String)args[1], (Class[])args[2]);
		} 
		else if (selector == 40)
		{
			return Class.forName((String)args[0]);
		}
		else if (selector == 39)
		{
			return ((Integer)args[0]).intValue();
		} 
				
		return null;
    }

    public static Object reflectLookup(Object[] args, int selector) {
        try {
			int guard = 0;		
			while (guard != 3)
			{	
				guard = 0;
				while (guard != 2)
				{
					if (selector == 56) 
					{
						((Method)args[0]).setAccessible(((Boolean)args[1]).booleanValue());
						return null;
					}  

					else if (selector == 55) 
					{
						return ((Class)args[0]).getMethod((String)args[1], (Class[])args[2]);
					} 
					else if (selector == 54) 
					{
						return Class.forName((String)args[0]);
					} 
					else if (selector == 53) 
					{
						// Selector 53 breaks out of the inner loop and reaches the return below,
						// which unboxes args[0]; 52, 54, 55 and 56 return inside the loop.
						guard = 3;
						break;
					} 									
					else if (selector == 52) 
					{
						return Debug.isDebuggerConnected();
					} 
					return null;
				}
				return ((Integer)args[0]).intValue();			
			}  

									
			return null;
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
    }

    public static Object reflectMethodLookup(Object[] args, int selector) throws ClassNotFoundException, NoSuchMethodException {
        
		int guard = 0;		
		while (guard != 2)
		{	
			if (selector == 21) 
			{
				((Method)args[0]).setAccessible(((Boolean)args[1]).booleanValue());
				// Selector 21 makes the Method in args[0] accessible, then ends the loop and
				// returns null.
				guard = 2;
				continue;
			}  

			else if (selector == 20) 
			{
				return ((Class)args[0]).getMethod((String)args[1], (Class[])args[2]);
			} 											
			else if (selector == 19) 
			{
				return Class.forName((String)args[0]);
			} 									
			return null;
					
		} 	
		return null;
    }

    public static Object registerNativeCallback(Object[] args, int selector) {
        try {
			int guard = 0;		
			while (guard != 4)
			{	
				guard = 0;
				while (guard != 3)
				{	
					// Selectors 64 to 61 return inside the inner loop; any other sets guard to 3
					// and moves on to the 60, 59 and 58 checks.
					if (selector == 64) 
					{
						return ((Method)args[0]).invoke(args[1], (Object[])args[2]);
					}  

					else if (selector == 63) 
					{
						((Method)args[0]).setAccessible(((Boolean)args[1]).booleanValue());
						return null;
					} 

					else if (selector == 62) 
					{
						return ((Class)args[0]).getMethod((String)args[1], (Class[])args[2]);
					} 

					else if (selector == 61) 
					{
						return Class.forName((String)args[0]);
					} 
					
					guard = 3;
				}  
				
				if (selector == 60) 
				{
					return ((Integer)args[0]).intValue();
				} 									
				else if (selector == 59) 
				{
					return Debug.isDebuggerConnected();
				} 							
				else if (selector == 58) 
				{
					// Passes args[0], cast to EventHandler, to AbstractNativeInterface.a and
					// returns null.
					AbstractNativeInterface.a((EventHandler)args[0]);
					return null;
				} 	
				
				// Setting guard to 4 ends the outer loop before guard is reset, so only selector
				// 57 is tested after it.
				guard = 4;						
			}  

			if (selector == 57) 
			{
				return ((Method)args[0]).invoke(args[1], (Object[])args[2]);
			} 	
									
			return null;
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
    }

    public static Object resumeOrInvoke(Object[] args, int selector) throws IllegalAccessException, InvocationTargetException {
        
		// Selector 51 returns the result of NativeInterface.resume; 49 changes accessibility and
		// then shares the final null return.
		if (selector == 51)
		{
			return NativeInterface.resume();
		} 
		
		else if (selector == 50)
		{
			return ((Method)args[0]).invoke(args[1], (Object[])args[2]);
		} 
				
		else if (selector == 49)
		{
			((Method)args[0]).setAccessible(((Boolean)args[1]).booleanValue());
		} 
				
		return null;
    }

    public static Object sendNativeEvent(Object[] args, int selector) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        
		int guard = 0;		
		while (guard != 3)
		{	
			guard = 0;
			while (guard != 2)
			{
				if (selector == 32) 
				{
					return Debug.isDebuggerConnected();
				}  

				else if (selector == 31) 
				{
					NativeInterface.sendEvent(args[0]);
					return null;
				}

				else if (selector == 30) 
				{
					return ((Method)args[0]).invoke(args[1], (Object[])args[2]);
				} 
				
				else if (selector == 29) 
				{
					// Selector 29 leaves both loops, then makes the Method in args[0] accessible
					// using the Boolean in args[1].
					guard = 3;
					break;
				} 							
				
				else if (selector == 28) 
				{
					return ((Class)args[0]).getMethod((String)args[1], (Class[])args[2]);
				} 									
				return null;
			}  
												
		}  
		((Method)args[0]).setAccessible(((Boolean)args[1]).booleanValue());
		return null;
    }

    public static Object startThread(Object[] args, int selector) {
        try {
			int guard = 0;		
			while (guard != 3)
			{	
				guard = 0;
				while (guard != 2)
				{
					// Selector 6 starts the IntegrityThread in args[0]; 5 and 4 are also handled
					// in the inner loop, and any other selector moves on to the 3, 2 and 1 checks.
					if (selector == 6) 
					{
						((SecurityManager.IntegrityThread)args[0]).start();
						return null;
					} 
				
					else if (selector == 5) 
					{
						return ((Method)args[0]).invoke(args[1], (Object[])args[2]);
					}  

					else if (selector == 4) 
					{
						((Method)args[0]).setAccessible(((Boolean)args[1]).booleanValue());
						return null;
					} 
						
					guard = 2;
				}  
				
				if (selector == 3) 
				{
					return ((Class)args[0]).getMethod((String)args[1], (Class[])args[2]);
				} 
									
				else if (selector == 2) 
				{
					return Class.forName((String)args[0]);
				} 
				
				else if (selector == 1) 
				{
					return ((Integer)args[0]).intValue();
				} 
				
				guard = 3;						
			}  
				
			// Reached only after both loops pass without a match, so selector 0 is the last one
			// tested.
			if (selector == 0) 
			{
				return Debug.isDebuggerConnected();
			} 												
			return null;
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
    }

    public static Object stringBuilderOps(Object[] args, int selector) {
        try {
			int guard = 0;		
			while (guard != 4)
			{	
				guard = 0;
				while (guard != 3)
				{
					// Selectors 94 to 91 return inside the inner loop; 90 to 84 are checked after
					// it.
					if (selector == 94) 
					{
						return ((Method)args[0]).invoke(args[1], (Object[])args[2]);
					}  

					else if (selector == 93) 
					{
						((Method)args[0]).setAccessible(((Boolean)args[1]).booleanValue());
						return null;
					} 

					else if (selector == 92) 
					{
						return ((Class)args[0]).getMethod((String)args[1], (Class[])args[2]);
					} 							
											
					else if (selector == 91) 
					{
						return Class.forName((String)args[0]);
					} 
					
					guard = 3;
				}  
				
				if (selector == 90) 
				{
					return ((Integer)args[0]).intValue();
				} 									
				else if (selector == 89) 
				{
					return Debug.isDebuggerConnected();
				} 							
				else if (selector == 88) 
				{
					return ((StringBuilder)args[0]).toString();
				} 
				else if (selector == 87) 
				{
					// Selector 87 ends the outer loop and returns the char at index args[1] of the
					// string in args[0], the same result as selector 86.
					guard = 4;
					continue;
				} 	
				else if (selector == 86) 
				{
					return ((String)args[0]).charAt((Integer)args[1]);
				} 	
				else if (selector == 85) 
				{
					return ((String)args[0]).length();
				} 				
				else if (selector == 84) 
				{
					return ((StringBuilder)args[0]).toString();
				} 

				return null;						
			}  

			return ((String)args[0]).charAt((Integer)args[1]);
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
    }

    public static Object suspendOrInvoke(Object[] args, int selector) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        
		int guard = 0;		
		while (guard != 3)
		{
			if (selector == 48) 
			{
				return ((Class)args[0]).getMethod((String)args[1], (Class[])args[2]);
			} 
			else if (selector == 47) 
			{
				return Class.forName((String)args[0]);
			} 
			else if (selector == 46) 
			{
				return ((Integer)args[0]).intValue();
			} 
			else if (selector == 45) 
			{
				return Debug.isDebuggerConnected();
			} 
			else if (selector == 44) 
			{
				// Selector 44 ends the loop, calls NativeInterface.suspend and returns null; 42
				// changes accessibility and returns null inside the loop.
				guard = 3;
				continue;
			} 
			else if (selector == 43) 
			{
				return ((Method)args[0]).invoke(args[1], (Object[])args[2]);
			} 
			else if (selector == 42) 
			{
				((Method)args[0]).setAccessible(((Boolean)args[1]).booleanValue());
			} 
			return null;
		}  
		NativeInterface.suspend();
		return null;
    }

    public static Object getWrapperVersion(Object[] args, int selector) {
        
		// Selector 66 reports whether a debugger is attached; 65 returns
		// NativeInterface.getWrapperVersion.
		if (selector == 66) 
		{
			return Debug.isDebuggerConnected();
		} 
		else if (selector == 65) 
		{
			return NativeInterface.getWrapperVersion();
		} 
			
		return null;
    }

    // Rethrows any throwable without declaring it as a checked exception.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, and the erased cast does not change
        // the object, so the original throwable, even a checked one, propagates; the
        // RuntimeException return type lets callers write throw and end the method.
        throw (T) thrown;
    }
}
