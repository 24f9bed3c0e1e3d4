/*
 * Classifies how a database server's hardware metrics are obtained and maps each class to the
 * metric paths shown on a dashboard and in a live view. getHardwareMonitoringType picks the class
 * from a DBMonitorConfig, a SIM-integration flag and the servers mapped to that config; the
 * instance methods then look the class up in the two maps. Metric paths are pipe-separated levels
 * such as "Hardware Resources|CPU|User".
 */
package com.fenvetra.ee.controller.api.dto.dbmon;

import com.fenvetra.ui.codegen.annotations.TSCodeGen;
import com.fenvetra.ui.codegen.annotations.UiCodeGen;
import com.google.common.collect.ImmutableMap;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Represents the type of hardware monitoring utilized per DB server.
 */
@UiCodeGen
@TSCodeGen(exclude = true)
public enum DBHardwareMonitoringType {
    /**
     * NONE maps to empty arrays in both maps, so callers get no metric paths rather than null.
     */
    NONE,
    REMOTE,
    SIM_INTEGRATED,
    QUERY_BASED_MSSQL,
    QUERY_BASED_ORACLE,
    QUERY_BASED_HANA,
    RDS_BASED;


    /**
     * Dashboard paths for REMOTE, chosen when OS monitoring is on and the host is not RDS.
     */
    private static final String[] HARDWARE_METRICS =
            {"Hardware Resources|CPU|System",
                    "Hardware Resources|CPU|User",
                    "Hardware Resources|Memory|Used %",
                    "Hardware Resources|Disks|KB read/sec",
                    "Hardware Resources|Disks|KB written/sec",
                    "Hardware Resources|Network|Incoming KB/sec",
                    "Hardware Resources|Network|Outgoing KB/sec"
            };

    /**
     * SIM_INTEGRATED dashboard paths; CPU is a single %Busy figure and disks are counted in
     * operations per second rather than KB.
     */
    private static final String[] SIM_BASED_HARDWARE_METRICS =
            {"Hardware Resources|CPU|%Busy",
                    "Hardware Resources|Memory|Used %",
                    "Hardware Resources|Disks|Reads/sec",
                    "Hardware Resources|Disks|Writes/sec",
                    "Hardware Resources|Network|Incoming KB/sec",
                    "Hardware Resources|Network|Outgoing KB/sec"};

    private static final String[] SQLSERVER_BASIC_HARDWARE_METRICS =
            {"Hardware Resources|CPU|%Busy",
                    "Hardware Resources|Memory|Used %",
                    "Hardware Resources|Disks|KB read/sec",
                    "Hardware Resources|Disks|KB written/sec"};

    /**
     * Oracle query-based dashboard paths; disk and network figures come from DB| statistics paths
     * instead of Hardware Resources paths.
     */
    private static final String[] ORACLE_BASIC_HARDWARE_METRICS =
            {"Hardware Resources|CPU|System",
                    "Hardware Resources|CPU|User",
                    "Hardware Resources|Memory|Used %",
                    "Hardware Resources|Memory|Total (MB)",
                    "DB|Performance|Physical Read Total Bytes Per Sec",
                    "DB|Performance|Physical Write Total Bytes Per Sec",
                    "DB|Server Statistic|bytes received via SQL*Net from client",
                    "DB|Server Statistic|bytes sent via SQL*Net to client"
            };

    private static final String[] HANA_BASIC_HARDWARE_METRICS =
            {"Hardware Resources|CPU|System",
                    "Hardware Resources|CPU|User",
                    "Hardware Resources|Memory|Used %",
                    "Hardware Resources|Memory|Total (MB)"
            };

    /**
     * RDS reports free memory in MB rather than a used percentage, here and in
     * RDS_METRICS_FOR_LIVE_VIEW.
     */
    private static final String[] RDS_HARDWARE_METRICS =
            {"Hardware Resources|CPU|%Busy",
                    "Hardware Resources|Memory|Free (MB)",
                    "Hardware Resources|Disks|KB read/sec",
                    "Hardware Resources|Disks|KB written/sec",
                    "Hardware Resources|Network|Incoming KB/sec",
                    "Hardware Resources|Network|Outgoing KB/sec"
            };

    private static final String[] HARDWARE_METRICS_FOR_LIVE_VIEW =
            {"Hardware Resources|CPU|System",
                    "Hardware Resources|CPU|User",
                    "Hardware Resources|CPU|%Idle",
                    "Hardware Resources|CPU|IOWait",
                    "Hardware Resources|Memory|Used (MB)",
                    "Hardware Resources|Memory|Total (MB)",
                    "Hardware Resources|Memory|Used %"
            };

    private static final String[] RDS_METRICS_FOR_LIVE_VIEW =
            {"Hardware Resources|CPU|%Busy",
                    "Hardware Resources|Memory|Free (MB)"
            };

    /**
     * Shared live-view list for both SIM_INTEGRATED and QUERY_BASED_MSSQL.
     */
    private static final String[] BASIC_HARDWARE_METRICS_FOR_LIVE_VIEW =
            {"Hardware Resources|CPU|%Busy",
                    "Hardware Resources|Memory|Used %",
                    "Hardware Resources|Memory|Total (MB)"};

    /**
     * Same entries as BASIC_HARDWARE_METRICS_HANA_FOR_LIVE_VIEW but a separate array, so either
     * can change without affecting the other type.
     */
    private static final String[] BASIC_HARDWARE_METRICS_ORACLE_FOR_LIVE_VIEW =
            {"Hardware Resources|CPU|System",
                    "Hardware Resources|CPU|User",
                    "Hardware Resources|CPU|IOWait",
                    "Hardware Resources|Memory|Used %",
                    "Hardware Resources|Memory|Total (MB)"
            };

    private static final String[] BASIC_HARDWARE_METRICS_HANA_FOR_LIVE_VIEW =
            {"Hardware Resources|CPU|System",
                    "Hardware Resources|CPU|User",
                    "Hardware Resources|CPU|IOWait",
                    "Hardware Resources|Memory|Used %",
                    "Hardware Resources|Memory|Total (MB)"
            };


    /**
     * Each of the seven constants has an entry, so get(this) never returns null; the map holds the
     * arrays themselves, so treat what the getters return as read-only. A duplicate put would make
     * build() throw during class initialisation.
     */
    public static final ImmutableMap<DBHardwareMonitoringType, String[]> DASHBOARD_HARDWARE_METRICS =
            ImmutableMap.<DBHardwareMonitoringType, String[]>builder()
                    .put(DBHardwareMonitoringType.NONE, ArrayUtils.EMPTY_STRING_ARRAY)
                    .put(DBHardwareMonitoringType.REMOTE, HARDWARE_METRICS)
                    .put(DBHardwareMonitoringType.SIM_INTEGRATED, SIM_BASED_HARDWARE_METRICS)
                    .put(DBHardwareMonitoringType.QUERY_BASED_MSSQL, SQLSERVER_BASIC_HARDWARE_METRICS)
                    .put(DBHardwareMonitoringType.QUERY_BASED_ORACLE, ORACLE_BASIC_HARDWARE_METRICS)
                    .put(DBHardwareMonitoringType.QUERY_BASED_HANA, HANA_BASIC_HARDWARE_METRICS)
                    .put(DBHardwareMonitoringType.RDS_BASED, RDS_HARDWARE_METRICS).build();

    /**
     * Keyed like DASHBOARD_HARDWARE_METRICS; a new constant needs a put in both maps or its getter
     * returns null.
     */
    public static final ImmutableMap<DBHardwareMonitoringType, String[]> LIVE_VIEW_HARDWARE_METRICS =
            ImmutableMap.<DBHardwareMonitoringType, String[]>builder()
                    .put(DBHardwareMonitoringType.NONE, ArrayUtils.EMPTY_STRING_ARRAY)
                    .put(DBHardwareMonitoringType.REMOTE, HARDWARE_METRICS_FOR_LIVE_VIEW)
                    .put(DBHardwareMonitoringType.SIM_INTEGRATED, BASIC_HARDWARE_METRICS_FOR_LIVE_VIEW)
                    .put(DBHardwareMonitoringType.QUERY_BASED_MSSQL, BASIC_HARDWARE_METRICS_FOR_LIVE_VIEW)
                    .put(DBHardwareMonitoringType.QUERY_BASED_ORACLE, BASIC_HARDWARE_METRICS_ORACLE_FOR_LIVE_VIEW)
                    .put(DBHardwareMonitoringType.QUERY_BASED_HANA, BASIC_HARDWARE_METRICS_HANA_FOR_LIVE_VIEW)
                    .put(DBHardwareMonitoringType.RDS_BASED, RDS_METRICS_FOR_LIVE_VIEW).build();

    /**
     * Evaluate the type of hardware monitoring used by a given DBMonitorConfig and its mapped DBServers
     *
     * @param config - The DBMonitorConfig
     * @param simIntegrationEnabled - Is SIM integration enabled
     * @param servers - The DBServers that are mapped through the DBMonitorConfig
     * @return - The type of Hardware Monitoring used.
     */

    public static DBHardwareMonitoringType getHardwareMonitoringType(DBMonitorConfig config, boolean simIntegrationEnabled, DBServer... servers) {
        // Any server bound to a config other than the given one returns NONE before any other
        // check; for example config id 5 with servers of config ids 5 and 7 gives NONE. A call
        // with no servers passes an empty array, and an explicit null skips both server loops.
        // config must be non-null since every path dereferences it.
        if(servers != null) {
            for (DBServer server : servers) {
                if (server.getConfigId() != config.getId()) {
                    return NONE;
                }
            }
        }
        // SIM integration outranks the config's OS settings: with the flag on, the first server
        // whose SIM machine id is positive yields SIM_INTEGRATED even if enableOSMonitor is true.
        if(simIntegrationEnabled && servers != null) {

            for (DBServer server : servers) {
                if (isSimMachineMapped(server)) {
                    return SIM_INTEGRATED;
                }
            }
        }
        // With OS monitoring on, the server type is not consulted; only an RDS host changes the
        // result from REMOTE.
        if(config.isEnableOSMonitor()) {
            if(config.getHostOS() == DBHostOS.RDS) {
                return RDS_BASED;
            }
            return REMOTE;
        }
        else {
            // Without OS monitoring only MSSQL, ORACLE and HANA have query-based metrics; any
            // other type, for example MYSQL, gives NONE.
            if(config.getType() == DBServerType.MSSQL) {
                return QUERY_BASED_MSSQL;
            }
            if(config.getType() == DBServerType.ORACLE) {
                return QUERY_BASED_ORACLE;
            }
            if(config.getType() == DBServerType.HANA) {
                return QUERY_BASED_HANA;
            }
            else {
                return NONE;
            }
        }
    }

    private static boolean isSimMachineMapped(DBServer server) {
        // A SIM machine id of zero or below, or a null server, counts as unmapped.
        return server != null && server.getSimMachineId() > 0L;
    }

    public boolean isHardwareMetricsAvailable() {
        // False only for NONE, whose metric arrays are empty.
        return this != DBHardwareMonitoringType.NONE;
    }

    public String[] getHardwareMetricsForDashboard() {
        return DASHBOARD_HARDWARE_METRICS.get(this);
    }

    public String[] getHardwareMetricsForLiveView() {
        return LIVE_VIEW_HARDWARE_METRICS.get(this);
    }

}
