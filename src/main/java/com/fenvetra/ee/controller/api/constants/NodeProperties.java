/*
 * Holds six string keys for node properties as public constants, so code that reads or writes
 * these properties uses one spelling.
 */
package com.fenvetra.ee.controller.api.constants;

import com.fenvetra.ui.codegen.annotations.TSCodeGen;
import com.fenvetra.ui.codegen.annotations.UiCodeGen;

@UiCodeGen
@TSCodeGen(exclude = true)
public class NodeProperties {
	public static final String ENABLE_OBJECT_SIZE_MONITORING = "enable-object-size-monitoring";
	public static final String ENABLE_INSTANCE_MONITORING = "enable-instance-monitoring";
	public static final String ENABLE_COLLECTION_MONITORING = "enable-collection-monitoring";
	/**
	 * The constant name and its key string differ in word order; anything comparing keys receives
	 * the string, not the constant name.
	 */
	public static final String AGENT_DISABLED = "disable-agent";
	public static final String ANALYTICS_ENABLED = "analytics-dynamic-service-enabled";
	public static final String DYNAMIC_SERVICES_DISABLED = "disable-dynamic-services";
}
