import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenvetra.ee.controller.api.dto.dbmon.DBHardwareMonitoringType;
import com.fenvetra.ee.controller.api.dto.dbmon.DBHostOS;
import com.fenvetra.ee.controller.api.dto.dbmon.DBMonitorConfig;
import com.fenvetra.ee.controller.api.dto.dbmon.DBServer;
import com.fenvetra.ee.controller.api.dto.dbmon.DBServerType;
import com.fenvetra.ee.controller.api.dto.thousandeyes.ApiKey;

/**
 * Uses the controller API library: resolves the hardware-monitoring type of a DB config with its
 * servers, prints that type's dashboard metrics, and prints an API key as JSON.
 */
public class DBMonitoringExample {

    public static void main(String[] args) throws Exception {
        DBMonitorConfig config = new DBMonitorConfig();
        config.setId(7);
        config.setType(DBServerType.ORACLE);
        config.setHostOS(DBHostOS.RDS);
        config.setEnableOSMonitor(true);
        DBServer server = new DBServer();
        server.setConfigId(7);

        DBHardwareMonitoringType type = DBHardwareMonitoringType.getHardwareMonitoringType(config, true, server);
        System.out.println("Hardware monitoring: " + type);
        for (String metric : type.getHardwareMetricsForDashboard()) {
            System.out.println("  " + metric);
        }
        System.out.println(new ObjectMapper().writeValueAsString(ApiKey.builder().apiKey("key-1").isEnabled(true).build()));
    }
}
