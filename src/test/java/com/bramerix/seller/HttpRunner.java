package com.bramerix.seller;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner that leaves org.apache.http to the class path: android-all holds a few
 * classes of that package, which would shadow httpclient's.
 */
public class HttpRunner extends RobolectricTestRunner {

    public HttpRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                // makes this configuration differ from the default one, so its sandbox is not reused
                .doNotAcquireClass("org.apache.http.HttpRunnerMarker")
                .build();
    }
}
