/*
 * Exercises how DBHardwareMonitoringType is resolved and which types offer metrics, plus two
 * DBServerType predicates. The helper builders set only the fields these cases vary. Each
 * assertion ties one combination of config, flag and servers to one expected type.
 */
package com.fenvetra.ee.controller.api.dto.dbmon;

import static com.fenvetra.ee.controller.api.dto.dbmon.DBHardwareMonitoringType.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DBHardwareMonitoringTypeTest {

    private static DBMonitorConfig config(DBServerType type, DBHostOS hostOS, boolean enableOSMonitor) {
        DBMonitorConfig config = new DBMonitorConfig();
        // Every config gets id 1, so server(1, ...) carries the config's id and server(2, ...)
        // does not.
        config.setId(1);
        config.setType(type);
        config.setHostOS(hostOS);
        config.setEnableOSMonitor(enableOSMonitor);
        return config;
    }

    private static DBServer server(long configId, long simMachineId) {
        DBServer server = new DBServer();
        server.setConfigId(configId);
        server.setSimMachineId(simMachineId);
        return server;
    }

    @Test
    void resolvesEachBranch() {
        DBMonitorConfig oracleOnRds = config(DBServerType.ORACLE, DBHostOS.RDS, true);
        // This uses the same RDS Oracle config as the next line, but here the servers carry config
        // ids 1 and 2, both on sim machine 5. The expected result is NONE rather than
        // SIM_INTEGRATED.
        assertEquals(NONE, getHardwareMonitoringType(oracleOnRds, true, server(1, 5), server(2, 5)));
        assertEquals(SIM_INTEGRATED, getHardwareMonitoringType(oracleOnRds, true, server(1, 0), server(1, 5)));
        assertEquals(RDS_BASED, getHardwareMonitoringType(oracleOnRds, false, server(1, 5)));
        assertEquals(REMOTE, getHardwareMonitoringType(config(DBServerType.ORACLE, DBHostOS.LINUX, true), true, server(1, 0)));
        // The last four calls pass no servers and disable OS monitoring, so only the server type
        // and host OS differ between them; MySQL on Linux yields NONE.
        assertEquals(QUERY_BASED_MSSQL, getHardwareMonitoringType(config(DBServerType.MSSQL, DBHostOS.RDS, false), false));
        assertEquals(QUERY_BASED_ORACLE, getHardwareMonitoringType(config(DBServerType.ORACLE, DBHostOS.RDS, false), false));
        assertEquals(QUERY_BASED_HANA, getHardwareMonitoringType(config(DBServerType.HANA, DBHostOS.LINUX, false), false));
        assertEquals(NONE, getHardwareMonitoringType(config(DBServerType.MYSQL, DBHostOS.LINUX, false), false));
    }

    @Test
    void everyTypeHasMetricsEmptyOnlyForNone() {
        for (DBHardwareMonitoringType type : values()) {
            // NONE is the only type expected to report no metrics, with its flag false and both
            // arrays empty; every other type must show the opposite.
            boolean expected = type != NONE;
            assertEquals(expected, type.isHardwareMetricsAvailable(), type.name());
            assertEquals(expected, type.getHardwareMetricsForDashboard().length > 0, type.name());
            assertEquals(expected, type.getHardwareMetricsForLiveView().length > 0, type.name());
        }
    }

    @Test
    void queryStatsAndAzure() {
        assertTrue(DBServerType.hasQueryStats(DBServerType.HANA));
        assertFalse(DBServerType.hasQueryStats(DBServerType.MYSQL));
        // A null type is expected to return false rather than throw.
        assertFalse(DBServerType.hasQueryStats(null));
        assertTrue(DBServerType.SQLAZURE.isAzure());
        assertFalse(DBServerType.MSSQL.isAzure());
    }
}
