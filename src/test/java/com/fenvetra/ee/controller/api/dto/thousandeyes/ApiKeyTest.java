/*
 * Round-trips ApiKey through a default Jackson ObjectMapper: the unknown "other" field must be
 * dropped on read, and writing must give exactly apiKey, then enabled.
 */
package com.fenvetra.ee.controller.api.dto.thousandeyes;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.Test;

class ApiKeyTest {

    @Test
    void readsWithUnknownFieldsDroppedAndWritesEnabled() throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        ApiKey key = mapper.readValue("{\"apiKey\":\"k\",\"enabled\":true,\"other\":1}", ApiKey.class);
        assertEquals(new ApiKey("k", true), key);
        assertEquals("{\"apiKey\":\"k\",\"enabled\":true}", mapper.writeValueAsString(key));
    }
}
