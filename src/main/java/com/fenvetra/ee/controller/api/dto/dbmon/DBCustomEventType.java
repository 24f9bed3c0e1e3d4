/*
 * Names custom database events in three groups: availability-group listener and replica states in
 * paired bad and recovered forms, connection up or down and failover or replication failure, then
 * blocking, deadlock and backup conditions.
 */
package com.fenvetra.ee.controller.api.dto.dbmon;

import com.fenvetra.ui.codegen.annotations.TSCodeGen;
import com.fenvetra.ui.codegen.annotations.UiCodeGen;

@UiCodeGen
@TSCodeGen(exclude = true)
public enum DBCustomEventType {

    AG_LISTENER_IP_NOT_ONLINE, 
    AG_REPLICA_DISCONNECTED, 
    AG_REPLICA_NOT_SYNCHRONIZING, 
    AG_LISTENER_ONLINE, 
    AG_REPLICA_CONNECTED, 
    AG_REPLICA_SYNCHRONIZED,

    DB_CONNECTION_DOWN,
    DB_CONNECTION_UP,
    CLUSTER_FAILOVER,
    WFSC_FAILOVER,
    REPLICATION_FAILURE,

    BLOCKING_SESSION,
    DEADLOCK,
    DAYS_SINCE_FULL_BACKUP,
    DAYS_NO_FULL_BACKUP,
    HOURS_LOG_BACKUP,
    BACKUP

}
