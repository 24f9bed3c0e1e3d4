/*
 * Lists the supported database server kinds, with helpers classifying them.
 */
package com.fenvetra.ee.controller.api.dto.dbmon;

import com.fenvetra.ui.codegen.annotations.TSCodeGen;
import com.fenvetra.ui.codegen.annotations.UiCodeGen;

@UiCodeGen
@TSCodeGen(exclude = true)
public enum DBServerType {

    DB2,
    MYSQL,
    MSSQL,
    SQLAZURE,
    ORACLE,
    POSTGRESQL,
    SYBASE,
    MONGO,
    COUCHBASE,
    CASSANDRA,
    HANA;

    /**
     * True for eight of the eleven kinds; MYSQL, SYBASE and MONGO, and a null argument, give
     * false.
     */
    public static boolean hasQueryStats(DBServerType dbServerType) {
        return dbServerType == ORACLE
            || dbServerType == MSSQL
            || dbServerType == DB2
            || dbServerType == COUCHBASE
            || dbServerType == SQLAZURE
            || dbServerType == POSTGRESQL
            || dbServerType == CASSANDRA
            || dbServerType == HANA;
    }

    /**
     * Instance form, so unlike hasQueryStats it cannot be given null.
     */
    public boolean isAzure(){
        return this == SQLAZURE;
    }


}
