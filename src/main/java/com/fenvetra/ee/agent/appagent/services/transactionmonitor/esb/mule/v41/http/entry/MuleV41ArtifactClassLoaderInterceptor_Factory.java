/*
 * Dagger factory for MuleV41ArtifactClassLoaderInterceptor. It holds the members injector given at
 * construction. On each get it creates a new interceptor through the no-argument constructor,
 * passes it to that injector, and returns the result.
 */
package com.fenvetra.ee.agent.appagent.services.transactionmonitor.esb.mule.v41.http.entry;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class MuleV41ArtifactClassLoaderInterceptor_Factory
    implements Factory<MuleV41ArtifactClassLoaderInterceptor> {
  private final MembersInjector<MuleV41ArtifactClassLoaderInterceptor>
      muleV41ArtifactClassLoaderInterceptorMembersInjector;

  public MuleV41ArtifactClassLoaderInterceptor_Factory(
      MembersInjector<MuleV41ArtifactClassLoaderInterceptor>
          muleV41ArtifactClassLoaderInterceptorMembersInjector) {
    // This null check only runs when JVM assertions are enabled.
    assert muleV41ArtifactClassLoaderInterceptorMembersInjector != null;
    this.muleV41ArtifactClassLoaderInterceptorMembersInjector =
        muleV41ArtifactClassLoaderInterceptorMembersInjector;
  }

  @Override
  public MuleV41ArtifactClassLoaderInterceptor get() {
    return MembersInjectors.injectMembers(
        muleV41ArtifactClassLoaderInterceptorMembersInjector,
        new MuleV41ArtifactClassLoaderInterceptor());
  }

  /**
   * Static entry point that does the same as the constructor and returns the factory typed as its
   * interface.
   */
  public static Factory<MuleV41ArtifactClassLoaderInterceptor> create(
      MembersInjector<MuleV41ArtifactClassLoaderInterceptor>
          muleV41ArtifactClassLoaderInterceptorMembersInjector) {
    return new MuleV41ArtifactClassLoaderInterceptor_Factory(
        muleV41ArtifactClassLoaderInterceptorMembersInjector);
  }
}
