/*
 * Plain data object holding an API key and an enabled flag, which Jackson can read from JSON while
 * ignoring unknown properties.
 */
package com.fenvetra.ee.controller.api.dto.thousandeyes;

import com.fenvetra.ui.codegen.annotations.TSCodeGen;
import com.fenvetra.ui.codegen.annotations.UiCodeGen;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@UiCodeGen
@TSCodeGen(exclude = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApiKey {
  private String apiKey;

  /**
   * Lombok names the accessors isEnabled() and setEnabled(), so Jackson maps this field to the
   * JSON property enabled.
   */
  private boolean isEnabled;
}
