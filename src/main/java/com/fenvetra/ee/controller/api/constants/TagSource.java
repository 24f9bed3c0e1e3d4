package com.fenvetra.ee.controller.api.constants;

/**
 * Where a tag comes from. AGENT and UI are internal (TagConstants.TAG_SOURCES_INTERNAL); API is
 * external.
 */
public enum TagSource {
    AGENT,
    UI,
    API
}
