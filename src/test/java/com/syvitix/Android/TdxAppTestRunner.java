package com.syvitix.Android;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * For a test class that starts the program: the framework keeps one core per process (TdxApp,
 * tdxAppFuncs and the views are process-wide), so each such class gets a sandbox of its own, as a
 * real start gets a fresh process. The extra package names no class; it only keeps the sandbox apart.
 */
public class TdxAppTestRunner extends RobolectricTestRunner {
	public TdxAppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.addInstrumentedPackage("sandbox." + getTestClass().getName()).build();
	}
}
