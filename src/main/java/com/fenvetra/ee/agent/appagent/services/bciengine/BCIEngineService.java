package com.fenvetra.ee.agent.appagent.services.bciengine;

import com.fenvetra.ee.agent.appagent.services.bciengine.spi.IBCIEngineService;

import java.lang.instrument.Instrumentation;

/**
 * Registers the rule engine with the JVM, so that every class loaded from now on passes through
 * it.
 */
public class BCIEngineService implements IBCIEngineService {

    private final TransformationRuleEngine transformationRuleEngine = new TransformationRuleEngine();

    public BCIEngineService(Instrumentation instrumentation) {
        instrumentation.addTransformer(transformationRuleEngine);
    }

    @Override
    public TransformationRuleEngine getTransformationRuleEngine() {
        return transformationRuleEngine;
    }
}
