/*
 * Collects the tagging constants: default ids, key and value length limits, which entity types
 * accept tags in which contexts, and the known tag-source names. The static block derives the two
 * source sets from TagSource, so a new TagSource constant joins them with no edit here.
 */
package com.fenvetra.ee.controller.api.constants;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TagConstants {

  public static final Long DEFAULT_APPLICATION_ID = 0L;
  public static final Long DEFAULT_ENTITY_ID = 0L;
  public static final String NULL_TAG_VALUE = "NO_TAGS";

  public static final int KEY_MAX_LENGTH = 255;
  public static final int VALUE_MAX_LENGTH = 255;

  public static final List<EntityType> TAG_SUPPORTED_ENTITY_TYPES = Arrays
          .asList(EntityType.APPLICATION, EntityType.APPLICATION_COMPONENT, EntityType.APPLICATION_COMPONENT_NODE,
                  EntityType.SIM_MACHINE, EntityType.SYNTH_JOB_REF, EntityType.BASE_PAGE,
                  EntityType.VIRTUAL_PAGE, EntityType.BUSINESS_TRANSACTION);
  public static final List<EntityType> TAG_SUPPORTED_ENTITY_TYPES_SKIP_CONTEXT = Arrays
          .asList(EntityType.SIM_MACHINE);
  /**
   * Same entries as TAG_SUPPORTED_ENTITY_TYPES except APPLICATION.
   */
  public static final List<EntityType> TAG_SUPPORTED_ENTITY_TYPES_FOR_APP_CONTEXT = Arrays
          .asList(EntityType.APPLICATION_COMPONENT, EntityType.APPLICATION_COMPONENT_NODE, EntityType.SIM_MACHINE,
                  EntityType.SYNTH_JOB_REF, EntityType.BASE_PAGE, EntityType.VIRTUAL_PAGE,
                  EntityType.BUSINESS_TRANSACTION);

  /**
   * Arrays.asList gives a fixed-size list; add or remove on it throws
   * UnsupportedOperationException.
   */
  public static final List<String> TAG_SOURCES_INTERNAL = Arrays.asList("AGENT", "UI");

  public static final Set<String> TAG_SOURCES;
  public static final Set<String> TAG_SOURCES_EXTERNAL;

  static {
    Set<String> sourceSet = new HashSet<String>();
    Set<String> sourceSetExternal = new HashSet<String>();
    // Each TagSource name goes into TAG_SOURCES; only names other than AGENT and UI also go into
    // the external set.
    for(TagSource tagSource : TagSource.values()) {
      sourceSet.add(tagSource.name());
      if(!TAG_SOURCES_INTERNAL.contains(tagSource.name())) {
        sourceSetExternal.add(tagSource.name());
      }
    }
    // The backing sets never leave this block, so the wrappers make both fields read-only.
    TAG_SOURCES = Collections.unmodifiableSet(sourceSet);
    TAG_SOURCES_EXTERNAL = Collections.unmodifiableSet(sourceSetExternal);
  }

}
