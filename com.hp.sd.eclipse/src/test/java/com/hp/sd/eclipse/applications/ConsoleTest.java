/*
 * Calls Console's private getDataFormArguments through reflection. It checks that console switches
 * are dropped whatever their case, whether or not they carry a value and whether they start with a
 * slash or a dash, while the form name, the criteria and "/?" keep their order.
 */
package com.hp.sd.eclipse.applications;

import static org.junit.Assert.assertArrayEquals;

import java.lang.reflect.Method;

import org.junit.Test;

public class ConsoleTest {

	private static String[] formArguments(String... arguments) throws Exception {
		Method method = Console.class.getDeclaredMethod("getDataFormArguments", String[].class);
		method.setAccessible(true);
		// The cast to Object passes the array as the one varargs parameter instead of spreading
		// its elements as separate arguments.
		return (String[]) method.invoke(new Console(), (Object) arguments);
	}

	@Test
	public void consoleOptionsAreNotFormArguments() throws Exception {
		assertArrayEquals(new String[] { "Workorder", "id=42", "/?" },
				formArguments("/username=alice", "Workorder", "/PASSWORD=secret", "/Server=localhost",
						"/reset", "id=42", "-settings=x.ini", "/LOG=net", "/StandardOutput", "/?"));
	}
}
