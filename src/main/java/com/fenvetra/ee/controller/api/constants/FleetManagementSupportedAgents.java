/*
 * Seven agent categories; every name also exists in FileTypeDefaultOs and UiAgentTypeMapping, so
 * valueOf(name()) works across them.
 */
package com.fenvetra.ee.controller.api.constants;

/*
 * Enum for supported agent types
 */
public enum FleetManagementSupportedAgents {
    APP_AGENT,
    MACHINE_AGENT,
    DOT_NET_APP_AGENT,
    PHP_APP_AGENT,
    NODEJS_APP_AGENT,
    PYTHON_APP_AGENT,
    NATIVE_WEB_SERVER
}
