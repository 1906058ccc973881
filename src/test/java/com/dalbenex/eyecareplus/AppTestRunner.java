/*
 * Provides the JUnit runner for the app's Robolectric tests: building it starts StandInServer
 * before any test of the class runs, and it changes which classes Robolectric's loader takes over.
 */
package com.dalbenex.eyecareplus;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import standin.StandInServer;

/**
 * Runs the app under Robolectric with the stand-in content servers up. org.apache.http comes
 * whole from httpclient: android-all holds a few classes of that package that don't fit it.
 */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		StandInServer.start();
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Because Robolectric does not acquire it, org.apache.http loads from the test classpath
		// and not through Robolectric's instrumenting loader.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http").build();
	}
}
