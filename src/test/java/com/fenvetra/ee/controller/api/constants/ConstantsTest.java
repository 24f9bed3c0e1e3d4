/*
 * Checks that the fleet agent enum stays aligned with the enums mapped from it, and that the tag
 * source sets match TagSource and refuse changes.
 */
package com.fenvetra.ee.controller.api.constants;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ConstantsTest {

    @Test
    void everyFleetAgentResolvesInBothMappings() {
        for (FleetManagementSupportedAgents agent : FleetManagementSupportedAgents.values()) {
            // The name comparison is incidental: Enum.valueOf throws IllegalArgumentException for
            // a name it lacks, and that exception is what fails the test.
            assertEquals(agent.name(), FileTypeDefaultOs.valueOf(agent.name()).name());
            assertEquals(agent.name(), UiAgentTypeMapping.valueOf(agent.name()).name());
        }
    }

    @Test
    void tagSourcesSplitIntoExternalAndAreReadOnly() {
        Set<String> all = Arrays.stream(TagSource.values()).map(Enum::name).collect(Collectors.toSet());
        assertEquals(all, TagConstants.TAG_SOURCES);
        assertEquals(Set.of("API"), TagConstants.TAG_SOURCES_EXTERNAL);
        assertThrows(UnsupportedOperationException.class, () -> TagConstants.TAG_SOURCES.add("X"));
        assertThrows(UnsupportedOperationException.class, () -> TagConstants.TAG_SOURCES_EXTERNAL.add("X"));
    }
}
