/*
 * Gives access to the rule engine that BCIEngineService registers as transformer.
 */
package com.fenvetra.ee.agent.appagent.services.bciengine.spi;

import com.fenvetra.ee.agent.appagent.services.bciengine.TransformationRuleEngine;

public interface IBCIEngineService {

    TransformationRuleEngine getTransformationRuleEngine();
}
