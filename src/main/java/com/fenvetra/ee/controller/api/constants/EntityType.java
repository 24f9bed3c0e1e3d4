/*
 * Entity kinds the controller API names; the constants carry no fields.
 */
package com.fenvetra.ee.controller.api.constants;

public enum EntityType {
    APPLICATION,
    APPLICATION_COMPONENT,
    APPLICATION_COMPONENT_NODE,
    SIM_MACHINE,
    SYNTH_JOB_REF,
    BASE_PAGE,
    VIRTUAL_PAGE,
    BUSINESS_TRANSACTION
}
