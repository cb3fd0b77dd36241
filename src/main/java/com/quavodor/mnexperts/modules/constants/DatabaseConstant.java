/*
 * Holds a single string constant named for the SQL that creates the user table.
 */
package com.quavodor.mnexperts.modules.constants;

public class DatabaseConstant {

    public static final String DATABASE_CREATE_USER_TABLE = "";

}
