package com.fenvetra.ee.agent.appagent.boot.intf;

/**
 * Marker interface that NewImplementationTransformationRule adds to the classes it matches.
 */
public interface IForkedInstanceTemplate {
}
