/*
 * Gives each file type, named either as an upper-case agent category or as a lower-case package
 * name, a default operating-system label that callers read through the public label field. Most
 * labels are "linux", "windows" or empty. Most constant names also appear in UiAgentTypeMapping,
 * which gives the UI label for the same names.
 */
package com.fenvetra.ee.controller.api.constants;

import com.fenvetra.ui.codegen.annotations.TSCodeGen;
import com.fenvetra.ui.codegen.annotations.UiCodeGen;

/**
 * Enum for defining linux/windows configs for a file type.
 */
@UiCodeGen
@TSCodeGen(exclude = true)
public enum FileTypeDefaultOs {
    /**
     * An empty label yields "" rather than null, so callers test for emptiness to find types with
     * no default OS.
     */
    APP_AGENT(""),
    MACHINE_AGENT("linux"),
    DOT_NET_APP_AGENT("windows"),
    PHP_APP_AGENT("linux"),
    NODEJS_APP_AGENT("linux"),
    PYTHON_APP_AGENT("linux"),
    NATIVE_SDK("linux"),
    NATIVE_WEB_SERVER("linux"),
    DB_AGENT(""),
    DB_COLLECTOR(""),
    SIM_MACHINE_AGENT(""),
    SERVICE_AVAIL_MACHINE_AGENT(""),
    APM_APP_AGENT(""),
    ANALYTICS_AGENT(""),
    GOLANG_SDK("linux"),
    WMB_AGENT(""),
    NETVIZ_AGENT("linux"),
    smart_agent("smart agent"),
    sun_jvm(""),
    java_jdk8(""),
    machine_bundle("linux"),
    machine("linux"),
    dotnet("windows"),
    php_tar("linux"),
    nodejs_v20("linux"),
    nodejs_v19("linux"),
    nodejs_v18("linux"),
    nodejs_v17("linux"),
    nodejs_v16("linux"),
    nodejs_v15("linux"),
    nodejs_v14("linux"),
    nodejs_v13("linux"),
    nodejs_v12("linux"),
    nodejs_v11("linux"),
    nodejs_v10("linux"),
    nodejs_v9("linux"),
    nodejs_v8("linux"),
    python("linux"),
    cpp_sdk("linux"),
    webserver_sdk("linux"),
    db_agent(""),
    sim(""),
    sn_integration(""),
    android(""),
    analytics_bundle(""),
    golang_sdk("linux"),
    wmb(""),
    netviz_linux("linux"),
    apache("linux"),
    apache_webserver("linux"),
    appdsmartagent("linux");

    /**
     * Set once in the constructor and public, so callers read it directly without a getter.
     */
    public final String label;
    FileTypeDefaultOs(String label) {
        this.label = label;
    }
}
