/*
 * Wraps a reflective method call as a JFace action whose text is the method name. The constructor
 * looks the method up once on the given class. Each run then asks the instance resolver for the
 * target and the parameter resolver for the arguments, and invokes the method behind a busy
 * cursor. The Constant resolvers fix the target and arguments at construction, while a custom
 * resolver can compute them at each run.
 */
package com.hp.sd.eclipse.actions.support;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;

public class MethodInvocationAction extends Action {
  
	public static class ConstantInstanceResolver implements InstanceResolver {
	  
		private Object instance;

		public ConstantInstanceResolver(Object instance) {
	    this.instance = instance;
    }
	  
		@Override
  	public Object getInstance() {
	    return instance;
    }
	}

	public interface InstanceResolver {
		public Object getInstance();
	}
	
	public static class ConstantParameterResolver implements ParameterResolver {

		private Object[] parameters;

		public ConstantParameterResolver(Object[] parameters) {
	    this.parameters = parameters;
    }

		@Override
  	public Object[] getParameters() {
	    return parameters;
    }
	}

	/**
	 * Supplies a zero-length argument array for no-argument methods, matching the empty
	 * parameter-type array that the short constructors pass.
	 */
	public static class EmptyParameterResolver extends ConstantParameterResolver {
	  
		public EmptyParameterResolver() {
	    super(new Object[0]);
    }
	}

	public interface ParameterResolver {
		public Object[] getParameters();
	}
	
	private Method method;
	
	private InstanceResolver instanceResolver;

	private ParameterResolver parameterResolver;
	
	/**
	 * Looks the method up on the runtime class of the instance, so a null instance throws
	 * NullPointerException here.
	 */
	public MethodInvocationAction(Object instance, String methodName) {
		this(instance.getClass(), new ConstantInstanceResolver(instance), methodName);
	}

	public MethodInvocationAction(Object instance, String methodName, Class<?>[] paramTypes, Object[] arguments) {
		this(instance.getClass(), new ConstantInstanceResolver(instance), methodName, paramTypes, arguments);
	}

	public MethodInvocationAction(Class<?> clazz, InstanceResolver instance, String methodName) {
		this(clazz, instance, methodName, new Class[0], new EmptyParameterResolver());
	}

	public MethodInvocationAction(Class<?> clazz, Object instance, String methodName) {
		this(clazz, new ConstantInstanceResolver(instance), methodName, new Class[0], new EmptyParameterResolver());
	}

	public MethodInvocationAction(Class<?> clazz, InstanceResolver instance, String methodName, Class<?>[] paramTypes, Object[] arguments) {
		this(clazz, instance, methodName, paramTypes, new ConstantParameterResolver(arguments));
	}

	public MethodInvocationAction(Class<?> clazz, InstanceResolver instance, String methodName, Class<?>[] paramTypes, ParameterResolver arguments) {
	  setText(methodName);
		this.instanceResolver = instance;
		this.parameterResolver = arguments;
		try {
	    // getDeclaredMethod finds only methods declared directly on clazz, not inherited ones, and
	    // setAccessible lets private methods be called. A missing method fails construction with a
	    // RuntimeException wrapping NoSuchMethodException.
	    method = clazz.getDeclaredMethod(methodName, paramTypes);
			method.setAccessible(true);
    } catch (SecurityException e) {
    	throw new RuntimeException(e);
    } catch (NoSuchMethodException e) {
    	throw new RuntimeException(e);
    }
	}

	@Override
  public void run() {
		BusyIndicator.showWhile(Display.getCurrent(), new Runnable() {
			@Override
      public void run() {
				try {
					method.invoke(instanceResolver.getInstance(), parameterResolver.getParameters());
				} catch (IllegalArgumentException e) {
					throw new RuntimeException(e);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				} catch (InvocationTargetException e) {
					// The exception thrown by the invoked method itself is unwrapped, so callers
					// see that cause rather than the reflection wrapper.
					throw new RuntimeException(e.getCause());
				}
      }});
  }
}
